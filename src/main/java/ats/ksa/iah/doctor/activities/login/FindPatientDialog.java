/*
 * Shows a dialog where a patient value is either typed and submitted with the find icon or read by
 * the camera through the ZXing scanner view. Constructing it inflates the layout, starts the
 * camera and shows the dialog at once. Both paths end in sendReturnedValue, which stops the
 * camera, dismisses, then passes the text to the handler given at construction.
 */
package ats.ksa.iah.doctor.activities.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.views.EditTextCustom;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class FindPatientDialog extends Dialog implements ZXingScannerView.ResultHandler
{
    private EditTextCustom editText1;
    private ImageView ivFind;

    private ZXingScannerView zxscan;
    private DialogReturnedResultHandler dialogReturnedResultHandler;

    public FindPatientDialog(Context context,
                             DialogReturnedResultHandler dialogReturnedResultHandler)
    {
        super(context, R.style.show_message_dialog_theme);
        setContentView(R.layout.dialog_find_patient);
        this.dialogReturnedResultHandler = dialogReturnedResultHandler;

        editText1 = (EditTextCustom) findViewById(R.id.editText1);

        ivFind = (ImageView) findViewById(R.id.ivFind);
        ivFind.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendReturnedValue(editText1.getCorrectText());
            }
        });

        zxscan = (ZXingScannerView) findViewById(R.id.zxscan);
        // Decoded scans are delivered to handleResult on this dialog.
        zxscan.setResultHandler(this);
        zxscan.setFlash(false);
        zxscan.startCamera();

        show();
    }

    @Override
    public void handleResult(Result rawResult)
    {
        editText1.setText(rawResult.getText());
        sendReturnedValue(rawResult.getText());
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        // Wraps the caller's listener so the camera is stopped on dismissal; with a null listener
        // the camera is still stopped.
        final DialogInterface.OnDismissListener outerListener = listener;
        super.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                zxscan.stopCamera();
                if (outerListener != null)
                {
                    outerListener.onDismiss(dialog);
                }
            }
        });
    }

    private void sendReturnedValue(String message)
    {
        // The camera is stopped before dismissing and calling the handler; with a null handler the
        // value is dropped.
        zxscan.stopCamera();
        dismiss();
        if (dialogReturnedResultHandler != null)
        {
            dialogReturnedResultHandler.onHandleResult(message);
        }
    }

    public interface DialogReturnedResultHandler
    {
        void onHandleResult(String message);
    }
}
