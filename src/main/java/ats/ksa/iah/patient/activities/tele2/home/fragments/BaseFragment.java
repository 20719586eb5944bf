/*
 * Gives the meeting fragments a bottom-sheet message and a reusable loading dialog. showMessage
 * inflates a new sheet on every call, laid out right-to-left for Arabic and left-to-right
 * otherwise; its close icon dismisses it. showLoadingDialog builds a transparent, untitled dialog
 * on first use and reuses it after that. dismissLoadingDialog does nothing before the first show.
 */
package ats.ksa.iah.patient.activities.tele2.home.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
     * Created lazily and kept for the fragment's lifetime, so repeated shows reuse one dialog
     * instead of stacking new ones.
     */
    private Dialog loadingDialog;

    public void showMessage(String message) {

        View bottomSheetView = getLayoutInflater().inflate(R.layout.bar_message, null);
        bottomSheetView.setLayoutDirection(
                ((Settings.getInstance(getContext()).getLanguage() != Settings.LANG_ARABIC) ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL)
        );
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(bottomSheetView);
        ((TextViewCustom) dialog.findViewById(R.id.tvMessage)).setText(message);
        ((ImageView) dialog.findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getContext());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled by back or outside taps, so only dismissLoadingDialog
            // closes it.
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
}
