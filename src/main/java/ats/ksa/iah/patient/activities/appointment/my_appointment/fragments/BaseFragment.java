/*
 * Gives the appointment fragments two shared helpers: a bottom-sheet message with a close icon,
 * laid out right-to-left when the stored language is Arabic, and a single lazily built loading
 * dialog that callers show and dismiss around requests.
 */
package ats.ksa.iah.patient.activities.appointment.my_appointment.fragments;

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
     * Created on the first showLoadingDialog call and reused afterwards, so repeated show and
     * dismiss calls act on the same dialog.
     */
    private Dialog loadingDialog;

    public void showMessage(String msg) {
        View view = getLayoutInflater().inflate(R.layout.bar_message, null);
        view.setLayoutDirection(Settings.getInstance(getContext()).getLanguage() == Settings.LANG_ARABIC ?
                View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(view);
        // Looked up through the dialog after setContentView; bar_message must contain tvMessage
        // and ivClose or these references are null.
        TextViewCustom tvMessage = dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(msg);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getContext());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back key or an outside tap cannot hide it; only
            // dismissLoadingDialog does.
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing if the loading dialog was never built.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
}
