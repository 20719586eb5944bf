package ats.ksa.iah;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.entity.patient.Patient;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import hospital.HospitalServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host does (the manifest's providers), with the hospital server stand-in
 * on a free port and the app's settings pointing at it. Native graphics measure text as a phone
 * does: the home screens size their tile titles by measuring them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected HospitalServer server;

    @Before
    public void startApp() throws Exception {
        // The app keeps these singletons in statics, which outlive one test's application.
        clear(Settings.class, "instance");
        clear(ApiCaller.class, "instance");
        server = new HospitalServer(0);
        server.start();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ats.ksa.iah.patient.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "ats.ksa.iah.patient.com.squareup.picasso");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "ats.ksa.iah.patient.lifecycle-process");
        settings().setCurrentServer(Utils.Servers.DEV);
        settings().setCurrentServerPaths(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Settings settings() {
        return Settings.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The patient as Login2's request chain leaves them: token, main and selected account. */
    protected Patient loginPatient(int patientId) {
        JsonObject row = server.patient(patientId);
        Patient patient = new Patient(patientId,
                row.get("first_name_e").getAsString() + " " + row.get("last_name_e").getAsString(),
                row.get("first_name_a").getAsString() + " " + row.get("last_name_a").getAsString(),
                null, row.get("patient_code").getAsString(), row.get("gender_id").getAsInt(), true);
        patient.setCompany_id(row.get("company_id").getAsInt());
        settings().setJwtToken(server.login("patient", patientId));
        settings().setMainPatient(patient);
        settings().setSelectedAccount(patient);
        settings().setAccounts(Collections.singletonList(patient));
        settings().setPatientLoggedIn(true);
        return patient;
    }

    /**
     * Runs the main looper, where Retrofit answers, until the condition holds (10 s at most). The
     * looper's clock moves on too, so that layout passes and the tasks posted for later run.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the activity to start the next screen, and opens it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && intent.getComponent().getClassName().equals(screen.getName());
        });
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The text of the message dialog that BaseActivity.showMessage opened last, once it shows. */
    protected static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ats.ksa.iah.patient.R.id.tvMessage) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(ats.ksa.iah.patient.R.id.tvMessage)).getText().toString();
    }

    /** Opens a SearchableSpinner's list and clicks the item with this text. */
    protected static void pick(View spinner, String item) {
        spinner.findViewById(ats.ksa.iah.patient.R.id.title).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(ats.ksa.iah.patient.R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (item.equals(((TextView) row.findViewById(ats.ksa.iah.patient.R.id.tvItemDescription)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        fail("no " + item);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
