/*
 * Shows the lines of one lab result, rendering name, result and normal range as HTML in WebViews.
 * On request it fetches earlier values of a single test and lists them in a dialog. The type
 * passed in picks the row layout: type 2 rows add the previous result, normal range and a history
 * link, while other types show only name and result. Tapping the link posts the patient, order,
 * item numbers and language to the comparison API with the stored JWT. The returned array becomes
 * date/result pairs for a nested adapter inside a modal dialog. The context must be a
 * BaseActivity, which shows the loading dialog and messages.
 */
package ats.ksa.iah.patient.adapters.lab;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.BaseActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.core.views.CustomWebView;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.lab.LabResultDetails;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LabResultDetailsAdapter extends RecyclerView.Adapter<LabResultDetailsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<LabResultDetails> details;
    private LayoutInflater inflater;
    private BaseActivity parent;
    private int patientId, type;

    public LabResultDetailsAdapter(Context context, int patientId, ArrayList<LabResultDetails> details, int type) {
        this.details = details;
        this.context = context;
        // The cast throws ClassCastException when the context is not a BaseActivity, so the
        // adapter can only be built from one.
        this.parent = (BaseActivity) context;
        this.patientId = patientId;
        this.type = type;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View viewRow;
        /**
         * Despite the tv prefix, these three are WebViews, so HTML in the values is rendered
         * rather than shown as raw text.
         */
        WebView tvTestName, tvTestResult, tvNormalRange;
        TextViewCustom tvPrevTestResult, tvPreviousHistoryResult;

        public ViewHolder(View view) {
            super(view);
            viewRow = view;
            tvTestName = view.findViewById(R.id.tvTestName);
            tvTestResult = view.findViewById(R.id.tvTestResult);
            tvPrevTestResult = view.findViewById(R.id.tvPrevTestResult);
            tvNormalRange = view.findViewById(R.id.tvNormalRange);
            tvPreviousHistoryResult = view.findViewById(R.id.tvPreviousHistoryResult);
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 2 gets the layout that has the previous-result and history views. onBindViewHolder
        // touches those views only for type 2.
        if (type == 2)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lab_child_item, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lab_child_item2, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding is logged with empty text and swallowed, so a bad entry
        // leaves its row partly filled instead of crashing the list.
        try {
            final LabResultDetails result = details.get(position);

            // An empty base URL with a UTF-8 HTML mime type makes the WebView render the raw
            // string as an HTML page.
            holder.tvTestName.loadDataWithBaseURL("", result.getTEST_NAME(), "text/html;charset=UTF-8", "utf-8", "");
            holder.tvTestResult.loadDataWithBaseURL("", result.getTEST_RESULT(), "text/html;charset=UTF-8", "utf-8", "");

            if (type == 2) {

                holder.tvPrevTestResult.setText(result.getPREV_RESULT());
                holder.tvNormalRange.loadDataWithBaseURL("", result.getNORMAL_RANGE(), "text/html;charset=UTF-8", "utf-8", "");

                String p = result.getIS_PREV_RESULT();
                // Only the exact value "1" shows the link. Null, empty or any other value hides
                // it. Visibility is set in both branches because holders are reused.
                if (p != null && p.length() > 0 && p.equals("1")) {
                    holder.tvPreviousHistoryResult.setVisibility(View.VISIBLE);
                    holder.tvPreviousHistoryResult.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.animateClickingButton(v);
                            // The order number and item numbers come from the entry captured at
                            // bind time, not from the holder's current position.
                            getPreviousHistoryResult(result.getORDER_NO(), result.getSINGLE_ITEM(), result.getGROUP_ITEM());
                        }
                    });
                } else {
                    holder.tvPreviousHistoryResult.setVisibility(View.GONE);
                }
            }


        } catch (Exception ex) {
            Log.d("", "");
        }
    }

    /**
     * The loading dialog is shown first. The request runs asynchronously through Retrofit's
     * enqueue, and the callbacks dismiss the dialog before showing a message or the result popup.
     */
    private void getPreviousHistoryResult(final int orderNo, int singleItem, int groupItem) {
        parent.showLoadingDialog();
        int lang = Settings.getInstance(context).getLanguage();

        JsonObject params = new JsonObject();
        params.addProperty("patientId", patientId);
        params.addProperty("orderNo", orderNo);
        params.addProperty("singleItem", singleItem);
        params.addProperty("groupItem", groupItem);
        params.addProperty("langId", lang);

        Call<JsonArray> call = ApiCaller.getRequestApi().getLabTestDetailsComparison(Settings.getInstance(context).getJwtToken(), params);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // The Gson array is turned into text and parsed again with org.json. A null
                    // body throws here, and the catch reports a service problem.
                    JSONArray jsonArray = new JSONArray(response.body().toString());

                    if (jsonArray.length() == 0) {
                        parent.showMessage(context.getString(R.string.not_found_a_results));
                        return;
                    }

                    int lang = Settings.getInstance(context).getLanguage();
                    List<Comparison> list = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Comparison comparison = new Comparison();
                        // optString gives an empty string when RESULT_DATE_G is missing, so the
                        // entry is still listed.
                        comparison.date = jsonArray.getJSONObject(i).optString("RESULT_DATE_G");
                        if (lang == Settings.LANG_ARABIC) {
                            try {
                                // For Arabic, the first three dash parts are reversed, so "a-b-c"
                                // becomes "c-b-a". With fewer than three parts the indexing
                                // throws, and the date stays as received.
                                String[] s = comparison.date.split("-");
                                comparison.date = s[2] + "-" + s[1] + "-" + s[0];
                            } catch (Exception ex) {
                            }
                        }

                        comparison.result = jsonArray.getJSONObject(i).optString("TEST_RESULT");
                        list.add(comparison);
                    }

                    // The loading dialog is dismissed before the popup opens, so the two never
                    // show together.
                    parent.dismissLoadingDialog();
                    openPopupResultDialog(list);

                } catch (Exception ex) {
                    parent.dismissLoadingDialog();
                    parent.showMessage(context.getString(R.string.service_problem));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                parent.dismissLoadingDialog();
                parent.showMessage(context.getString(R.string.service_problem));
            }
        });
    }

    private void openPopupResultDialog(List<Comparison> list) {
        // The dialog is not cancelable, so back and outside taps do nothing and only tvClose
        // closes it. requestWindowFeature has to come before setContentView, as Android requires.
        final Dialog dialog = new Dialog(context, R.style.show_message_dialog_theme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_lab_result_comparison);

        dialog.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RecyclerView rvResults = dialog.findViewById(R.id.rvResults);
        ComparisonAdapter adapterResults = new ComparisonAdapter(list);
        rvResults.setLayoutManager(new LinearLayoutManager(context));
        rvResults.setAdapter(adapterResults);

        dialog.show();
    }

    /**
     * One history point: the date, possibly reordered for Arabic, and the result as HTML.
     */
    class Comparison {
        public String date;
        public String result;
    }

    /**
     * Shows the history list in the dialog, one date/result pair per row, using the list it is
     * given as is.
     */
    class ComparisonAdapter extends RecyclerView.Adapter<ComparisonAdapter.ViewHolder> {

        private List<Comparison> comparisons;

        public ComparisonAdapter(List<Comparison> list) {
            this.comparisons = list;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CustomWebView tvDate;
            CustomWebView tvResult;

            public ViewHolder(View view) {
                super(view);
                tvDate = view.findViewById(R.id.tvDate);
                tvResult = view.findViewById(R.id.tvResult);

                // With transparent WebView backgrounds, the row's own background shows behind the
                // rendered HTML.
                tvDate.setBackgroundColor(Color.TRANSPARENT);
                tvResult.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemCount() {
            return comparisons.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lab_result_comparison, parent, false);
            final ComparisonAdapter.ViewHolder viewHolder = new ComparisonAdapter.ViewHolder(inflatedView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A failure while rendering one pair is logged and ignored, so the remaining rows
            // still show.
            try {
                Comparison comparison = comparisons.get(position);
                String content = comparison.result;
                holder.tvResult.loadDataWithBaseURL("", content, "text/html;charset=UTF-8", "utf-8", "");
                holder.tvDate.loadDataWithBaseURL("", comparison.date, "text/html;charset=UTF-8", "utf-8", "");
            } catch (Exception ex) {
                Log.d("", "");
            }
        }
    }


}
