/*
 * Shared by both meeting tabs, it shows a message in a bottom sheet with a close icon and manages
 * one loading dialog per fragment. The loading dialog is built on first use and kept, so show and
 * dismiss calls can be repeated on the same instance.
 */
package ats.ksa.iah.patient.activities.tele.home.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BaseFragment extends Fragment {
    /**
     * Null until showLoadingDialog first runs; after that the same dialog is shown and dismissed
     * each time.
     */
    private Dialog loadingDialog;

    public void showMessage(String message) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, since the bottom sheet becomes its container.
        View barMessageView = inflater.inflate(R.layout.bar_message, null);
        // Language 2 is shown right to left
        barMessageView.setLayoutDirection(Settings.getInstance(getContext()).getLanguage()==Settings.LANG_ARABIC ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // A new sheet is made on each call, so repeated messages open separate sheets; the close
        // icon dismisses only its own sheet.
        BottomSheetDialog outStationMessageDialog = new BottomSheetDialog(getContext());
        outStationMessageDialog.setContentView(barMessageView);
        TextViewCustom tvMessage = outStationMessageDialog.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        ImageView ivClose = outStationMessageDialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outStationMessageDialog.dismiss();
            }
        });
        outStationMessageDialog.show();
    }

    public void showLoadingDialog() {
        // Built only once; later calls just show the existing dialog again.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getContext());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back press and outside taps cannot close it, so only dismissLoadingDialog ends it.
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.dialog_loading);
            // The transparent window background leaves only the dialog_loading content visible.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing when the dialog was never shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
