/*
 * RecyclerView adapter for a timeline that mixes date splitter rows with service entry rows.
 * isSplitter decides the view type, the layout inflated and which holder fields are filled. A
 * splitter row reparses its service date and shows it with a full month name and the weekday, in
 * Arabic or English as the app language setting says. An entry row shows company, service, time,
 * doctor and section, an icon from Icons, a colour chosen by category code, and opens a PDF report
 * when a report name is present. A bind that throws is logged and the row is reset rather than
 * left with stale content.
 */
package ats.ksa.iah.patient.adapters.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.PDFHandler;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;
import ats.ksa.iah.patient.views.TextViewCustom;
import ats.ksa.iah.patient.views.TimeLineItemBackground;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<TimeLineItem> timeLineItems;

    /**
     * Read once from resources and indexed by Calendar.DAY_OF_WEEK minus 1, so it must hold seven
     * names starting with Sunday.
     */
    private String[] days;

    public TimeLineAdapter(Context context, ArrayList<TimeLineItem> timeLineItems) {
        // The list is held by reference and read at bind time and again at click time.
        this.timeLineItems = timeLineItems;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        days = context.getResources().getStringArray(R.array.custom_weekdays_full);
    }

    @Override
    public int getItemCount() {
        return timeLineItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // View type 0 means splitter and 1 means entry; onCreateViewHolder branches on these same
        // values.
        return !timeLineItems.get(position).isSplitter() ? 1 : 0;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder;

        // Only splitter holders get tvDate and tvDayName; in entry holders they stay null, which
        // the catch block in onBindViewHolder uses to tell the two kinds apart.
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.row_time_line_splitter, viewGroup, false);

            viewHolder = new ViewHolder(view);

            viewHolder.tvDayName = view.findViewById(R.id.tvDayName);
            viewHolder.tvDate = view.findViewById(R.id.tvDate);

        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.timeline_item, viewGroup, false);

            viewHolder = new ViewHolder(view);

            viewHolder.ivCategory = view.findViewById(R.id.ivCategory);
            viewHolder.tvCompanyName = view.findViewById(R.id.tvCompanyName);
            viewHolder.tvServiceName = view.findViewById(R.id.tvServiceName);
            // The layout's original colours are saved here so rows outside the five coloured codes
            // can be reset after reusing a holder that a coloured row had.
            viewHolder.defaultServiceNameColors = viewHolder.tvServiceName.getTextColors();
            viewHolder.tvTime = view.findViewById(R.id.tvTime);
            viewHolder.tvDoctorName = view.findViewById(R.id.tvDoctorName);
            viewHolder.tvSectionName = view.findViewById(R.id.tvSectionName);
            viewHolder.llRow = view.findViewById(R.id.llRow);
            viewHolder.tvOpenPDF = view.findViewById(R.id.tvOpenPDF);
        }

        return viewHolder;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        try {
            final TimeLineItem timeLineItem = timeLineItems.get(position);

            if (timeLineItem.isSplitter()) {
                // English is used unless the language setting is Arabic, and it drives both the
                // month name and the parsing.
                Locale locale = Locale.ENGLISH;

                // set language date
                int lang = Settings.getInstance(context).getLanguage();

                if (lang == Settings.LANG_ARABIC)
                    locale = new Locale("ar");

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", locale);

                // Hyphens become slashes so a day-month-year value with either separator parses
                // with one pattern; it is then reformatted with the full month name. An unparsable
                // value throws and ends in the catch block.
                Date date = sdf.parse(timeLineItem.getSERVICE_DATE().replace("-", "/"));
                sdf = new SimpleDateFormat("dd MMMM yyyy", locale);
                String formattedDate = sdf.format(date);

                viewHolder.tvDate.setText(formattedDate);

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives
                // indexes 0 to 6 into days.
                int dOW = cal.get(Calendar.DAY_OF_WEEK);

                viewHolder.tvDayName.setText(days[dOW - 1]);

            } else {

                viewHolder.tvCompanyName.setText(timeLineItem.getCOMPANY_NAME());
                viewHolder.tvServiceName.setText(timeLineItem.getSERVICE_NAME());
                viewHolder.tvTime.setText(timeLineItem.getSERVICE_TIME());
                viewHolder.tvDoctorName.setText(timeLineItem.getDOCTOR_NAME());
                viewHolder.tvSectionName.setText(timeLineItem.getSECTION_NAME());
                // A code that Icons does not know shows the ic_empty drawable.
                viewHolder.ivCategory.setImageResource(Icons.getIconResourceId(timeLineItem.getCATEGORY_CODE()));

                // Only these five codes set a colour. Any other code gets the layout's default
                // colour.
                if (timeLineItem.getCATEGORY_CODE().equals("110"))
                    viewHolder.tvServiceName.setTextColor(context.getResources().getColor(R.color.tl_one));
                else if (timeLineItem.getCATEGORY_CODE().equals("5"))
                    viewHolder.tvServiceName.setTextColor(context.getResources().getColor(R.color.tl_two));
                else if (timeLineItem.getCATEGORY_CODE().equals("4"))
                    viewHolder.tvServiceName.setTextColor(context.getResources().getColor(R.color.tl_three));
                else if (timeLineItem.getCATEGORY_CODE().equals("19"))
                    viewHolder.tvServiceName.setTextColor(context.getResources().getColor(R.color.tl_four));
                else if (timeLineItem.getCATEGORY_CODE().equals("111"))
                    viewHolder.tvServiceName.setTextColor(context.getResources().getColor(R.color.tl_five));
                else
                    viewHolder.tvServiceName.setTextColor(viewHolder.defaultServiceNameColors);


                // The button and the whole row open the same report. In the else branch both
                // listeners are cleared so a recycled holder does not open another item's report.
                if (timeLineItem.getREPORT_NAME() != null && timeLineItem.getREPORT_NAME().length() > 0) {
                    viewHolder.tvOpenPDF.setVisibility(View.VISIBLE);
                    viewHolder.tvOpenPDF.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.animateClickingButton(view);
                            // The position is captured at bind time, and openPdfReport reads the
                            // item at that index when the click happens.
                            openPdfReport(position);
                        }
                    });

                    viewHolder.llRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.animateClickingButton(view);
                            openPdfReport(position);
                        }
                    });
                } else {
                    viewHolder.tvOpenPDF.setOnClickListener(null);
                    viewHolder.llRow.setOnClickListener(null);
                    viewHolder.tvOpenPDF.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Only splitter holders have a non-null tvDate, so that check picks the reset. A
            // splitter gets blank date and day texts, for example when its date fails to parse. An
            // entry row gets the default colour and no report action.
            Log.e("TimeLineAdapter", "Failed to bind timeline row " + position, e);
            if (viewHolder.tvDate != null) {
                viewHolder.tvDate.setText("");
                viewHolder.tvDayName.setText("");
            } else {
                viewHolder.tvServiceName.setTextColor(viewHolder.defaultServiceNameColors);
                viewHolder.tvOpenPDF.setOnClickListener(null);
                viewHolder.llRow.setOnClickListener(null);
                viewHolder.tvOpenPDF.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds fields for both row kinds; onCreateViewHolder fills only those of the inflated layout
     * and the rest stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View rowView;
        AppCompatImageView ivCategory;
        TextViewCustom tvCompanyName, tvServiceName, tvTime, tvDoctorName, tvSectionName, tvOpenPDF;
        TextViewCustom tvDayName, tvDate;
        TimeLineItemBackground llRow;
        ColorStateList defaultServiceNameColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rowView = itemView;
        }
    }

    /**
     * Reads the company id, report name and parameters from the item at the given position, then
     * hands them to a new PDFHandler with a false final flag.
     */
    private void openPdfReport(int position) {
        TimeLineItem timeLineItem = timeLineItems.get(position);
        new PDFHandler().downloadAndViewPDF(context, timeLineItem.getCOMPANY_ID(),
                timeLineItem.getREPORT_NAME(), timeLineItem.getREPORT_PARAMETERS(), false);
    }
}
