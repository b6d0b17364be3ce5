package com.ralvolix.mposplus;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Application;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import com.gdseed.mobilereader.Ms22xCustomer;
import com.obvario.acr31.AcrCustomer;
import com.ralvolix.mposplus.Scanner.CameraCapture;
import com.ralvolix.mposplus.Scanner.WalletCustomer;
import gateway.PayGateway;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import org.robolectric.Robolectric;
import android.app.ActivityThread;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app under Robolectric as a user does (the start harness StartApp and the tests):
 * starts the launcher activity that the manifest declares, follows the activities the app starts,
 * runs the user's steps and prints what the screen shows. Steps, one a line or separated by ';':
 * type <viewIdName, or - for the shown dialog's field> <text> | click <viewIdName or visible text> | menu <itemIdName> | tab <index>
 * | back | wait <ms> | show | scan <code> (the customer shows the camera a wallet code)
 * | swipe <reader> <pan> <yymm> <holder> | qrpay <pay|reject> (the customer pays DynamicQR's code)
 * | sign (the customer signs) | settle (the gateway's day end) | printer <address> <name> | printout
 */
public class AppDriver {
    final Application app = RuntimeEnvironment.getApplication();
    final Deque<Activity> stack = new ArrayDeque<>();
    final File screens;
    int toasts, shots;

    /** screens: folder for a PNG of each "show", or null for none. */
    public AppDriver(File screens) {
        this.screens = screens;
        toasts = ShadowToast.shownToastCount();
    }

    /** Points the "PayGate" setting at the gateway and starts the app. */
    public static AppDriver launched(PayGateway gateway) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit()
                .putString(AppConstants.KEY_PAY_GATE, gateway.baseUrl()).commit();
        AppDriver driver = new AppDriver(null);
        driver.launch();
        return driver;
    }

    /** Starts the app on the gateway and logs the merchant in through Login: Home is then on top. */
    public static AppDriver loggedIn(PayGateway gateway, String merchantId, String userId, String password) throws Exception {
        AppDriver driver = launched(gateway);
        driver.run("type merchantID " + merchantId + ";type userID " + userId + ";type password " + password + ";click login");
        return driver;
    }

    public Activity launch() throws Exception {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return top();
    }

    public Activity top() {
        return stack.peek();
    }

    public void run(String steps) throws Exception {
        for (String step : steps.split("[;\n]")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
            }
        }
    }

    public void step(String step) throws Exception {
        String[] w = step.split(" ", 3);
        if (screens != null) {
            System.out.println("> " + step);
        }
        switch (w[0]) {
            case "type": ((TextView) (w[1].equals("-") ? dialogInput() : view(w[1]))).setText(w.length > 2 ? w[2] : ""); break;
            case "click": click(view(step.substring(6))); break;
            case "menu": shadowOf(top()).clickMenuItem(id(w[1])); break;
            case "tab": ((TabHost) top().findViewById(android.R.id.tabhost)).setCurrentTab(Integer.parseInt(w[1])); break;
            case "back":
                if (!dialogs().isEmpty()) {
                    dialogs().get(0).onBackPressed();
                } else {
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                for (long t = 0; t < Long.parseLong(w[1]); t += 20) {
                    Thread.sleep(20);
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                }
                break;
            case "show": show(); break;
            // Customer steps (what a customer or a device does: a wallet code, a card swipe) go here.
            case "swipe": { // swipe <ms22x|acr|ipos> <pan> <yymm> <holder>: the card waits in the reader until it reads
                String[] card = w[2].split(" ", 3);
                if (w[1].equals("ms22x")) {
                    Ms22xCustomer.plugIn(); // the reader in the jack
                    Ms22xCustomer.swipe(card[0], card[1], card[2]);
                } else if (w[1].equals("acr")) {
                    AcrCustomer.swipe(card[0], card[1], card[2]);
                } else {
                    System.setProperty("ipos.card", card[0] + "=" + card[1] + "=" + card[2]);
                }
                break;
            }
            case "scan": WalletCustomer.showCode((CameraCapture) top(), w[1]); break; // a wallet's payment code
            case "qrpay": QrCustomer.pay(QrCustomer.scan((DynamicQR) top()), w[1]); break; // pay|reject on the QR code's page
            case "sign": { // a stroke on the signature pad
                long t = SystemClock.uptimeMillis();
                View pad = ((Signature) top()).pad;
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 20, 0));
                break;
            }
            case "printer": pairPrinter(w[1], w.length > 2 ? w[2] : w[1]); break; // printer <address> <name>
            case "printout": System.out.println(printout()); break;
            case "settle": { // the gateway settles the day's payments, so that they can be refunded
                String gate = app.getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).getString(AppConstants.KEY_PAY_GATE, "");
                HttpURLConnection con = (HttpURLConnection) new URL(gate + "settle").openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.getOutputStream().close();
                System.out.println(new String(con.getInputStream().readAllBytes()));
                break;
            }
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
    }

    /** A Bluetooth printer paired with the phone (the step "printer"). */
    public static void pairPrinter(String address, String name) {
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(printer).setName(name);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
    }

    /** What the paired printer has received (the step "printout"), read from its RFCOMM socket until 0.5 s pass without bytes. */
    public static String printout() throws Exception {
        InputStream sink = shadowOf(BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next()
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        for (int quiet = 0; quiet < 10; quiet = sink.available() > 0 ? 0 : quiet + 1) {
            while (sink.available() > 0) {
                received.write(sink.read());
            }
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return received.toString("ISO-8859-1");
    }

    /** Runs the main looper until the app's background tasks are done, following started activities. */
    public void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0, i = 0; quiet < 3 && i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
            }
            for (Activity a : new ArrayList<>(stack)) {
                if (a.isFinishing()) {
                    stack.remove(a);
                    returnResult(a);
                }
            }
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(idle ? 5 : 20);
        }
        if (ShadowToast.shownToastCount() > toasts && screens != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        toasts = ShadowToast.shownToastCount();
    }

    void start(Intent intent) throws Exception {
        ComponentName c = intent.resolveActivity(app.getPackageManager());
        if (c == null) {
            System.out.println("(leaves the app: " + intent + ")");
            return;
        }
        Class<? extends Activity> type = Class.forName(c.getClassName()).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(type::isInstance)) {
            Activity a;
            do {
                a = stack.pop();
                a.finish();
            } while (!type.isInstance(a));
        }
        stack.push(Robolectric.buildActivity(type, intent).setup().get());
    }

    /**
     * A finished activity's result goes back to the screen below it when it was started for a
     * result. Robolectric records no tab as the caller, so under Home the result goes to the
     * current tab's activity (PaymentTab, or the Void/Capture group for Item), the one that asked.
     */
    void returnResult(Activity finished) {
        Map<Intent.FilterComparison, Object> requests = ReflectionHelpers.getField(
                Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()), "intentRequestCodeMap");
        Object request = requests.remove(new Intent.FilterComparison(finished.getIntent()));
        Activity caller = top() instanceof ActivityGroup ? ((ActivityGroup) top()).getCurrentActivity() : top();
        if (request != null && caller != null) {
            ReflectionHelpers.callInstanceMethod(caller, "onActivityResult",
                    from(int.class, ReflectionHelpers.getField(request, "requestCode")),
                    from(int.class, shadowOf(finished).getResultCode()),
                    from(Intent.class, shadowOf(finished).getResultIntent()));
        }
    }

    /** The input field of the shown dialog (type - <text>), which has no id name. */
    View dialogInput() {
        List<View> fields = new ArrayList<>();
        collect(dialogs().get(0).getWindow().getDecorView(), fields);
        return fields.get(0);
    }

    void collect(View v, List<View> fields) {
        if (v instanceof EditText) {
            fields.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), fields);
        }
    }

    /** A list's item (a dialog's choice, a list row) is chosen through its list; anything else is clicked. */
    void click(View v) {
        for (View row = v; !v.isClickable() && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                shown.add(0, d);
            }
        }
        return shown;
    }

    /** A shown view by id name, or else by its text; dialogs first. */
    public View view(String name) {
        List<View> roots = new ArrayList<>();
        dialogs().forEach(d -> roots.add(d.getWindow().getDecorView()));
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            View v = find(root, id(name), name);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view " + name + " on " + top().getClass().getSimpleName());
    }

    View find(View v, int id, String text) {
        if (!v.isShown()) {
            return null;
        }
        if ((id != 0 && v.getId() == id) || (v instanceof TextView
                && (((TextView) v).getText().toString() + "\n").startsWith(text + "\n"))) { // the text or its first line
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /** Prints the visible texts of the top activity and its dialogs; saves a screenshot where it can. */
    public void show() {
        if (top() == null) {
            System.out.println("== the app has ended ==");
            return;
        }
        List<String> lines = new ArrayList<>();
        texts(top().getWindow().getDecorView(), lines);
        for (Dialog d : dialogs()) {
            lines.add("-- dialog --");
            texts(d.getWindow().getDecorView(), lines);
        }
        System.out.println("== " + top().getClass().getSimpleName() + " ==\n  " + String.join("\n  ", lines));
        if (screens != null) {
            screenshot();
        }
    }

    void texts(View v, List<String> lines) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().replace("\n", "\n    ");
            String name = v.getId() > 0 ? " #" + app.getResources().getResourceEntryName(v.getId()) : "";
            if (v instanceof EditText) {
                boolean hidden = t.getTransformationMethod() instanceof PasswordTransformationMethod;
                lines.add("{" + (hidden ? text.replaceAll(".", "*") : text) + "}" + (text.isEmpty() && t.getHint() != null ? " (" + t.getHint() + ")" : "") + name);
            } else if (v instanceof CompoundButton) {
                lines.add((((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text + name);
            } else if (v instanceof Button) {
                lines.add("[" + text + "]" + name);
            } else if (!text.isEmpty()) {
                lines.add((v.isSelected() ? "* " : "") + text);
            }
        }
        if (v instanceof ImageButton && v.getId() > 0) {
            lines.add("[image] #" + app.getResources().getResourceEntryName(v.getId()));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), lines);
        }
    }

    void screenshot() {
        try {
            View root = top().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            for (Dialog d : dialogs()) {
                View dv = d.getWindow().getDecorView();
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
                canvas.restore();
            }
            screens.mkdirs();
            File file = new File(screens, String.format("%02d-%s.png", ++shots, top().getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        } catch (Throwable e) {
            System.out.println("(no screenshot: " + e + ")");
        }
    }
}
