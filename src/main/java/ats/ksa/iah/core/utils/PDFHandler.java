/*
 * Fetches a server-generated report as a PDF and either shows it in a dialog or passes it to the
 * system share sheet. downloadAndViewPDF first asks the report API for a file key. It then turns
 * the key into a download URL, and the inner AsyncTask streams that URL into the cache directory.
 * When the download finishes, onPostExecute calls shareFile or openPdf depending on onlyShare.
 * openPdf renders each page to a bitmap for a scrolling list. The loading dialog shown at the
 * start is dismissed on each failure path and after the download.
 */
package ats.ksa.iah.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.BaseActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.pdf.ImagesAdapter;
import ats.ksa.iah.patient.R;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PDFHandler {
	/**
	 * These fields hold the latest call's state and are read later by the callbacks, so a new call
	 * replaces what an earlier pending one will use.
	 */
	BaseActivity parent;
	String finalUrl;
	boolean onlyShare;
	public void downloadAndViewPDF(Context context, int companyId, String reportName, String reportParameter, boolean onlyShare){
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		this.parent = (BaseActivity) context;
		this.onlyShare = onlyShare;

		this.parent.showLoadingDialog();
		JsonObject data = new JsonObject();
		data.addProperty("companyNo", companyId);
		data.addProperty("reportName", reportName);
		data.addProperty("reportParameter", reportParameter);
		// The request is authorised with the saved JWT token. Its JSON body carries the company
		// number, report name and report parameter, and the reply is the file key as text.
		ApiCaller.getRequestApi().generateReport(Settings.getInstance(this.parent).getJwtToken(), data).enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// Newlines and the literal text "null" are stripped before the key is used. A key
				// of "-1", or no body at all (an error status), marks a failed generation.
				String fileKey = response.body() == null ? "-1" : response.body().replace("\n", "").replace("null", "");
				if(fileKey.equals("-1")){
					parent.showMessage(parent.getResources().getString(R.string.service_problem));
					parent.dismissLoadingDialog();
				}else{
					// The download runs off the main thread; the loading dialog stays up until
					// onPostExecute.
					new downloadAndViewPDF().execute(ApiCaller.generatePdfUrl(fileKey));
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				parent.dismissLoadingDialog();
				parent.showMessage(parent.getResources().getString(R.string.service_problem) + "\n" + t.getMessage());
			}
		});
	}

	private class downloadAndViewPDF extends AsyncTask<String, Void, File> {

		@Override
		protected File doInBackground(String... strings) {
			try {

				URL url = new URL(strings[0]);
				finalUrl = strings[0];

				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				InputStream inputStream = null;
				OutputStream outputStream = null;
				try {
					urlConnection.setRequestMethod("GET");

					// connect
					urlConnection.connect();

					// set the path where we want to save the file
					inputStream = urlConnection.getInputStream();
					// The name is fixed, so each download overwrites the previous report in the
					// cache.
					File file = new File(parent.getCacheDir(), "report.pdf");

					outputStream = new FileOutputStream(file);

					byte[] buffer = new byte[1024 * 4];

					int bufferLength = 0;

					// Copies in 4 KB chunks until read returns -1 at end of stream.
					while ((bufferLength = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, bufferLength);
					}

					return file;
				} finally {
					try {
						if (outputStream != null) {
							outputStream.close();
						}
					} finally {
						try {
							if (inputStream != null) {
								inputStream.close();
							}
						} finally {
							if (urlConnection != null) {
								urlConnection.disconnect();
							}
						}
					}
				}

			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(File file) {
			try {
				parent.dismissLoadingDialog();
				if (file == null){
					parent.showMessage(parent.getString(R.string.error_occurred));
				}else{
					if(onlyShare){
						shareFile(file);
					}else{
						openPdf(file);
					}
				}
			} catch (Exception e) {
				parent.showMessage(parent.getString(R.string.error_occurred) + "\n" + e.toString());
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Shows the PDF in a dialog with Close and Share buttons, one scaled bitmap per page. Errors
	 * are reported as a message instead of being thrown.
	 */
	private void openPdf(File file) {
		try {
			final Dialog dialog = new Dialog(parent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.pdf_viewer_new);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(true);

			dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Utils.animateClickingButton(view);
					dialog.dismiss();
				}
			});

			dialog.findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Utils.animateClickingButton(view);
					shareFile(file);
				}
			});

			RecyclerView rvImages = dialog.findViewById(R.id.rvImages);
			rvImages.setLayoutManager(new LinearLayoutManager(parent));
			List<Bitmap> bitmaps = new ArrayList<Bitmap>();

			// The dialog is 90% of the display width; for example, 1080 px gives 972 px.
			int dialogWidth = (int) ((Utils.getDisplayWidth(parent) * 90) / 100);
			Utils.getDisplayHeight(parent);

			// PdfRenderer exists only from API 21.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				PdfRenderer pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));

				try {
					for (int i = 0; i < pdfRenderer.getPageCount(); i ++) {
						PdfRenderer.Page page = pdfRenderer.openPage(i);
						// Page sizes are in points, and rendering at twice that gives a sharper
						// image before scaling down.
						Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
						page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
						page.close();

						int width = dialogWidth;
						// Keeps the aspect ratio. A 612x792 point page renders at 1224x1584, so at
						// a width of 972 the height is 972*1584/1224 = 1257.
						int height = (int) (((double) (width * bitmap.getHeight())) / (double) bitmap.getWidth());

						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
						bitmaps.add(bitmap);

						// A null entry follows each page bitmap, so the list holds twice the page
						// count.
						bitmaps.add(null);
					}
				} finally {
					pdfRenderer.close();
				}

				rvImages.setAdapter(new ImagesAdapter(parent, bitmaps));

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = dialogWidth;
				// The width is applied after show, when the dialog window has been set up.
				dialog.show();

				dialog.getWindow().setAttributes(lp);
			} else {
				parent.showMessage("This API not supported!");
			}
		} catch (Exception e	) {
			Log.d("WERRTG", e.toString());
			parent.showMessage(parent.getString(R.string.error_occurred));
		}

	}

	/**
	 * Opens a chooser for sending the PDF. The file is exposed through a content URI from the
	 * FileProvider registered under this authority, so it must lie in a path that provider covers.
	 */
	private void shareFile(File file) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("application/pdf");
			intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(parent, "ats.ksa.iah.patient.provider",file));
			intent.putExtra(Intent.EXTRA_SUBJECT, parent.getString(R.string.sharing_file));
			intent.putExtra(Intent.EXTRA_TEXT, parent.getString(R.string.sharing_file));
			// Lets the receiving app read the content URI.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			parent.startActivity(Intent.createChooser(intent, parent.getString(R.string.sharing_file)));
		} catch (Exception e) {
			parent.showMessage(parent.getString(R.string.error_occurred) + "\n" + e.toString());
		}
	}
}
