package com.peltero.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.peltero.libzxing.zxing.tools.RxQRCode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * Runs the app in Robolectric as its host: starts the stand-in server, launches the manifest's
 * launcher and follows the app's own routing (activities started, finished, results returned),
 * lets time pass, and acts on the screen by view id as a user would. Used by the start command
 * (Start) and by the job tests.
 */
public class AppHost {

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
    }

    private final List<Screen> stack = new ArrayList<>();
    /** The last intent handed outside the app (e.g. the album's pick) and the screen waiting for it. */
    private ShadowActivity.IntentForResult outside;
    private Activity outsideCaller;
    /** Whether the person allows the permissions the app asks for (Start: -Dpermissions=deny). */
    public boolean grantPermissions = !"deny".equals(System.getProperty("permissions"));
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /** Starts the stand-in server (once per JVM) with its seed data afresh. */
    public AppHost() {
        StandInServer.start();
        StandInServer.reset();
    }

    /** Launches the manifest's launcher activity and lets its start-up delays pass. */
    public Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        push(launcher, -1);
        return waitFor(5000);
    }

    /**
     * Launches the app and logs in through its own screens (guide, phone, password) as a member of
     * the server's seed data; ends on MainActivity.
     */
    public Activity launchLoggedIn(String phone) {
        launch();
        page("viewPager", 2);
        click("tv_guide_start");
        type("et_phone", phone);
        click("btn_check");
        type("et_psw_code", "abc123");
        return click("btn_login");
    }

    /** Closes every screen (the process stays, with its preferences) and launches again. */
    public Activity relaunch() {
        while (!stack.isEmpty()) {
            pop(stack.get(stack.size() - 1), false);
        }
        return launch();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Lets the given time pass on the app's clock, following the app's routing meanwhile. */
    public Activity waitFor(long millis) {
        settle();
        for (long passed = 0; passed < millis; passed += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            settle();
        }
        return top();
    }

    /**
     * Runs what is due on the main thread, waits for the network answers in flight, and follows
     * started and finished activities until nothing changes for a while.
     */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 400) {
            shadowOf(Looper.getMainLooper()).idle();
            if (route()) {
                quietSince = System.currentTimeMillis();
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return top();
    }

    private boolean route() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowApp.getNextStartedActivityForResult()) != null) {
            shadowApp.clearNextStartedActivities();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                answerPermissions(started.intent, started.requestCode);
                changed = true;
                continue;
            }
            if (started.intent.getComponent() == null
                    || app.getPackageManager().resolveActivity(started.intent, 0) == null) {
                System.out.println("[host] intent handed outside the app: " + started.intent);
                outside = started;
                outsideCaller = top();
                continue;
            }
            push(started.intent, started.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.controller.get().isFinishing() || screen.controller.get().isDestroyed()) {
                pop(screen, true);
                changed = true;
            }
        }
        return changed;
    }

    /** Answers the app's permission request as the person would: allow, or deny when told so. */
    private void answerPermissions(Intent request, int requestCode) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        if (grantPermissions) {
            shadowApp.grantPermissions(names);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        System.out.println("[host] " + (grantPermissions ? "allowed " : "denied ") + java.util.Arrays.toString(names));
        try {
            // As Activity.dispatchRequestPermissionsResult does, so that the screen may ask again.
            java.lang.reflect.Field asking = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            asking.setAccessible(true);
            asking.setBoolean(top(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        top().onRequestPermissionsResult(requestCode, names, results);
    }

    /**
     * Answers the intent last handed outside the app as the other app would (e.g. the gallery:
     * RESULT_OK with the picture's Uri as data), back to the screen that started it.
     */
    public Activity answerOutside(int resultCode, Intent data) {
        if (outside == null) {
            throw new IllegalStateException("no intent handed outside the app on " + describe());
        }
        shadowOf(outsideCaller).receiveResult(outside.intent, resultCode, data);
        outside = null;
        return settle();
    }

    /** A PNG of the text as a QR code drawn by the app's RxQRCode; a plain white one when empty. */
    public static File picture(String text) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.setImageBitmap(bitmap);
        if (!text.isEmpty()) {
            try {
                RxQRCode.builder(text).codeSide(360).into(view);
            } catch (WriterException e) {
                throw new IllegalArgumentException(e);
            }
        }
        File file = new File(System.getProperty("shots", "target/screens"), "album.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((BitmapDrawable) view.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private void push(Intent intent, int requestCode) {
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                pop(stack.get(stack.size() - 1), false);
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen screen = stack.get(i);
                if (screen.controller.get().getComponentName().equals(intent.getComponent())) {
                    while (stack.get(stack.size() - 1) != screen) {
                        pop(stack.get(stack.size() - 1), false);
                    }
                    screen.controller.newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        Activity previous = top();
        if (previous != null && !previous.isFinishing()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Screen screen = new Screen();
            screen.intent = intent;
            screen.requestCode = requestCode;
            screen.controller = Robolectric.buildActivity(type, intent);
            stack.add(screen);
            screen.controller.setup();
            System.out.println("[host] started " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pop(Screen screen, boolean deliverResult) {
        boolean wasTop = top() == screen.controller.get();
        Activity activity = screen.controller.get();
        stack.remove(screen);
        if (!activity.isDestroyed()) {
            screen.controller.pause().stop().destroy();
        }
        Activity caller = top();
        if (deliverResult && caller != null && screen.requestCode >= 0) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(caller).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && caller != null && !caller.isFinishing()) {
            stack.get(stack.size() - 1).controller.restart().resume();
        }
        System.out.println("[host] finished " + activity.getClass().getSimpleName());
    }

    // ---- acting on the screen ----

    /** The latest dialog showing over the top screen (a screen below keeps its own), if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && (!(owner instanceof Activity) || owner == top())) {
                return dialog;
            }
        }
        return null;
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowApp.getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** Finds a view by its id name in the popup, the dialog, then the top screen. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + idName);
        }
        View found = null;
        if (popup() != null) {
            found = find(popup().getContentView(), id);
        }
        if (found == null && dialog() != null) {
            found = find(dialog().getWindow().getDecorView(), id);
        }
        if (found == null && top() != null) {
            found = find(top().getWindow().getDecorView(), id);
        }
        if (found == null) {
            throw new IllegalStateException("no view " + idName + " on " + describe());
        }
        return (T) found;
    }

    /** The view with that id that a person sees (shown, on screen), else the first one. */
    private static View find(View root, int id) {
        List<View> matches = new ArrayList<>();
        collect(root, id, matches);
        for (View view : matches) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            if (view.isShown() && location[0] >= 0 && location[0] < root.getWidth()) {
                return view;
            }
        }
        return matches.isEmpty() ? null : matches.get(0);
    }

    private static void collect(View view, int id, List<View> matches) {
        if (view.getId() == id) {
            matches.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, matches);
            }
        }
    }

    /** Turns a ViewPager to the given page, as a swipe would. */
    public Activity page(String idName, int page) {
        ViewPager pager = view(idName);
        pager.setCurrentItem(page, false);
        return settle();
    }

    /** Taps a view; a disabled one takes no tap (as on a device, where only touches reach it). */
    public Activity click(String idName) {
        View view = view(idName);
        if (!view.isEnabled()) {
            System.out.println("[host] " + idName + " is disabled");
            return settle();
        }
        if (!view.performClick() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        return settle();
    }

    public Activity type(String idName, String text) {
        TextView view = view(idName);
        view.setText(text);
        return settle();
    }

    /** Presses the keyboard's action key (search, done ...) in a text field, as its imeOptions name it. */
    public Activity submit(String idName) {
        TextView view = view(idName);
        view.onEditorAction(view.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        return settle();
    }

    /** Presses the keys of an on-screen keyboard (a view holding one TextView per key) by their text; x is 删除. */
    public Activity keys(String idName, String keys) {
        View keyboard = view(idName);
        for (char key : keys.toCharArray()) {
            View found = key(keyboard, key == 'x' ? "删除" : String.valueOf(key));
            if (found == null) {
                throw new IllegalStateException("no key " + key + " on " + idName);
            }
            found.performClick();
        }
        return settle();
    }

    private static View key(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row at the given adapter position of a list (RecyclerView or AdapterView). */
    public Activity item(String idName, int position) {
        View list = view(idName);
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            recycler.layout(0, 0, recycler.getMeasuredWidth(), recycler.getMeasuredHeight());
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                throw new IllegalStateException("no row " + position + " in " + idName);
            }
            clickFirstClickable(holder.itemView);
        } else {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.performItemClick(adapterView.getChildAt(position), position,
                    adapterView.getItemIdAtPosition(position));
        }
        return settle();
    }

    private static boolean clickFirstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickFirstClickable(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public Activity back() {
        if (dialog() != null) {
            dialog().onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        return settle();
    }

    /** What is showing: the top screen, its dialog or popup, and the latest toast. */
    public String describe() {
        StringBuilder out = new StringBuilder(top() == null ? "no screen" : top().getClass().getSimpleName());
        if (dialog() != null) {
            out.append(" + dialog ").append(dialog().getClass().getSimpleName());
        }
        if (popup() != null) {
            out.append(" + popup");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append(" (toast: ").append(ShadowToast.getTextOfLatestToast()).append(')');
        }
        return out.toString();
    }

    /** The texts shown on the top screen and its dialog, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Saves what a person would see (screen, then dialog or popup over it) as a PNG. */
    public File screenshot(String name) {
        View decor = top().getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 540;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1080;
        layout(decor, width, height, View.MeasureSpec.EXACTLY);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        View over = dialog() != null ? dialog().getWindow().getDecorView()
                : popup() != null ? popup().getContentView() : null;
        if (over != null) {
            canvas.drawColor(0x66000000);
            layout(over, width, height, View.MeasureSpec.AT_MOST);
            int gravity = dialog() != null ? dialog().getWindow().getAttributes().gravity : Gravity.BOTTOM;
            int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? height - over.getHeight() : (height - over.getHeight()) / 2;
            canvas.save();
            canvas.translate((width - over.getWidth()) / 2f, top);
            over.draw(canvas);
            canvas.restore();
        }
        File file = new File(System.getProperty("shots", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[host] " + describe() + " -> " + file.getAbsolutePath());
        return file;
    }

    private static void layout(View view, int width, int height, int mode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, mode),
                View.MeasureSpec.makeMeasureSpec(height, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Calls a path of the stand-in server (its stub-only paths play what the app never sends). */
    public static String server(String pathAndQuery) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty("wallet.server.url") + pathAndQuery).openConnection();
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next().trim() : "";
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
