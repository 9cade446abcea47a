package com.peltero.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.zxing.WriterException;
import com.peltero.base.helper.ApplicationHelper;
import com.peltero.libzxing.zxing.tools.RxQRCode;
import com.peltero.utils.ThreadManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer;

/**
 * Runs the app in Robolectric as its host: starts the stand-in server, launches the manifest's
 * launcher and follows the app's own routing (activities started, finished, results returned),
 * lets time pass, and acts on the screen by view id as a user would. Used by the start command
 * (Start) and by the job tests.
 */
public class AppHost {

    /** The requests of HttpUtil handed to ThreadManager's pool and not yet answered. */
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private static final Executor COUNTING_POOL = new Executor() {
        private final Executor pool = Executors.newCachedThreadPool();

        @Override
        public void execute(final Runnable request) {
            REQUESTS.incrementAndGet();
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        request.run();
                    } finally {
                        REQUESTS.decrementAndGet();
                    }
                }
            });
        }
    };

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
    }

    private final List<Screen> stack = new ArrayList<>();
    /** The app's services that are running, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int serviceStarts;
    /** Intents the app handed to other apps (dialer, browser, map apps, the album's pick), oldest first. */
    public final List<Intent> handedOut = new ArrayList<>();
    /** The screen waiting for the answer to the last of them, until it is answered. */
    private Activity outsideCaller;
    /** Whether the person allows the permissions the app asks for (Start: -Dpermissions=deny). */
    public boolean grantPermissions = !"deny".equals(System.getProperty("permissions"));
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private Bitmap frame;

    /** Starts the stand-in server (once per JVM) with its seed data afresh; the app starts as a new install on a device with a calendar. */
    public AppHost() {
        StandInServer.start();
        StandInServer.reset();
        Robolectric.buildContentProvider(CalendarProvider.class).create("com.android.calendar");
        freshProcess();
        countRequests();
        // What the app sets up at its start is set up again on the fresh singletons: the test's
        // application ran ApplicationHelper.init before this, on the ones of the last test.
        ApplicationHelper.getInstance().init(app);
    }

    /**
     * A new host is a new process: the app's singletons start afresh. Robolectric keeps static
     * fields between the tests of a class, and these would hold the last test's user, preferences,
     * location manager, and the local receivers of its screens (LocalBroadcastManager); the
     * FileProvider would keep the folders of the last test's data directory.
     */
    private static void freshProcess() {
        String[][] singletons = {{"com.peltero.base.manager.AccountManager", "instance"},
                {"com.peltero.utils.LocationUtils", "instance"},
                {"com.peltero.base.helper.ApplicationHelper", "instance"},
                {"android.support.v4.content.LocalBroadcastManager", "mInstance"}};
        for (String[] singleton : singletons) {
            try {
                java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            java.lang.reflect.Field roots = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** The screens open, the bottom one first. */
    public List<Activity> screens() {
        List<Activity> screens = new ArrayList<>();
        for (Screen screen : stack) {
            screens.add(screen.controller.get());
        }
        return screens;
    }

    /** Lets the given time pass on the app's clock, following the app's routing meanwhile. */
    public Activity waitFor(long millis) {
        settle();
        // The app's clock runs five times as fast as the real one, and stands while a request is
        // in flight: answers from the server come in within the time that passes for the app.
        for (long passed = 0; passed < millis; passed += 100) {
            if (requestsInFlight()) {
                settle();
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            frame();
            route();
            focus();
            pause(20);
        }
        return settle();
    }

    /** Draws the top screen as a frame would; views that scroll while drawn (ViewPager) move on. */
    private void frame() {
        View decor = top() == null ? null : top().getWindow().getDecorView();
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            }
            decor.draw(new Canvas(frame));
        }
    }

    /**
     * Runs what is due on the main thread, waits for the network answers in flight, and follows
     * started and finished activities until nothing changes for a while.
     */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 400) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = route();
            if (changed || requestsInFlight()) {
                quietSince = System.currentTimeMillis();
            }
            if (!changed) {
                focus();
                pause(20);
            }
        }
        return top();
    }

    /** Whether a request of the app's HttpUtil is handed to ThreadManager and not yet answered (a slow machine answers late). */
    private static boolean requestsInFlight() {
        return REQUESTS.get() > 0;
    }

    /** ThreadManager's pool (only HttpUtil uses it) in a wrapper that counts each request from its hand-over to its end. */
    private static void countRequests() {
        try {
            java.lang.reflect.Field pool = ThreadManager.class.getDeclaredField("s_executor");
            pool.setAccessible(true);
            pool.set(null, COUNTING_POOL);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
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
                handedOut.add(started.intent);
                outsideCaller = top();
                continue;
            }
            push(started.intent, started.requestCode);
            changed = true;
        }
        Intent service;
        while ((service = shadowApp.getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        for (ServiceController<? extends Service> running : new ArrayList<>(services.values())) {
            if (shadowOf(running.get()).isStoppedBySelf()) {
                services.remove(running.get().getClass().getName());
                running.destroy();
                System.out.println("[host] stopped " + running.get().getClass().getSimpleName());
                changed = true;
            }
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

    /** Starts the app's service the intent names as the system would: created once, then each start. */
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        try {
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
                System.out.println("[host] started service " + controller.get().getClass().getSimpleName());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller.withIntent(intent).startCommand(0, ++serviceStarts);
    }

    /**
     * Answers the app's picture pick (the intent last handed outside the app) as the gallery would:
     * RESULT_OK with a PNG of the text as a QR code, or a blank one when empty, back to the screen
     * that asked.
     */
    public Activity album(String qrText) {
        if (outsideCaller == null) {
            throw new IllegalStateException("no intent handed outside the app on " + describe());
        }
        shadowOf(outsideCaller).receiveResult(handedOut.get(handedOut.size() - 1), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(qrText))));
        outsideCaller = null;
        return settle();
    }

    /** A PNG of the text as a QR code drawn by the app's RxQRCode; a plain white one when empty. */
    private static File picture(String text) {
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

    /**
     * Starts a screen in Android's order: the one below pauses, the new one starts and resumes,
     * then the one below stops (a task cleared by the intent goes after the new screen is up).
     */
    private void push(Intent intent, int requestCode) {
        int flags = intent.getFlags();
        List<Screen> cleared = new ArrayList<>();
        // As on Android, the task is cleared only when NEW_TASK comes with CLEAR_TASK.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            cleared.addAll(stack);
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
        // A screen started while the app is in the background brings the app to the front.
        topTask(null);
        Screen below = stack.isEmpty() || top().isFinishing() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.pause();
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
        if (below != null) {
            below.controller.stop();
        }
        for (Screen screen : cleared) {
            stack.remove(screen);
            if (!screen.controller.get().isDestroyed()) {
                screen.controller.pause().stop().destroy();
            }
            System.out.println("[host] finished " + screen.controller.get().getClass().getSimpleName());
        }
    }

    /**
     * Closes a screen in Android's order: it pauses, the one below restarts, gets its result and
     * resumes (unless the result finished it), then the closed one stops.
     */
    private void pop(Screen screen, boolean deliverResult) {
        boolean wasTop = top() == screen.controller.get();
        Activity activity = screen.controller.get();
        stack.remove(screen);
        if (!activity.isDestroyed()) {
            screen.controller.pause();
        }
        Activity caller = top();
        if (wasTop && caller != null && !caller.isFinishing()) {
            stack.get(stack.size() - 1).controller.restart();
        }
        if (deliverResult && caller != null && screen.requestCode >= 0) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(caller).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && caller != null && !caller.isFinishing()) {
            stack.get(stack.size() - 1).controller.resume();
        }
        if (!activity.isDestroyed()) {
            screen.controller.stop().destroy();
        }
        System.out.println("[host] finished " + activity.getClass().getSimpleName());
    }

    /** The person leaves the app (home key): the top screen pauses and stops; the launcher is on top. */
    public Activity home() {
        stack.get(stack.size() - 1).controller.pause().stop();
        topTask(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
        return settle();
    }

    /** The top task ActivityManager reports: another app's screen, or none (null: the app is in front). */
    private void topTask(ComponentName other) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (other != null) {
            tasks.add(new ActivityManager.RunningTaskInfo());
            tasks.get(0).topActivity = other;
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** The person comes back to the app (recent apps): the top screen restarts and resumes. */
    public Activity front() {
        topTask(null);
        stack.get(stack.size() - 1).controller.restart().resume();
        return settle();
    }

    // ---- acting on the screen ----

    /** The latest dialog showing over the top screen (a screen below keeps its own), if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && overTop(dialog.getContext())) {
                return dialog;
            }
        }
        return null;
    }

    /** Whether a window of that context shows over the top screen: it belongs to no screen, or to the top one. */
    private boolean overTop(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == top();
    }

    /** Gives the top screen the window focus while none of its dialogs shows, as the window manager does. */
    private void focus() {
        if (top() != null && !top().isFinishing() && top().hasWindowFocus() != (dialog() == null)) {
            stack.get(stack.size() - 1).controller.windowFocusChanged(dialog() == null);
        }
    }

    /** The showing popup, unless it belongs to a screen below the top one (then it is hidden behind it). */
    private PopupWindow popup() {
        PopupWindow popup = shadowApp.getLatestPopupWindow();
        return popup != null && popup.isShowing() && overTop(popup.getContentView().getContext()) ? popup : null;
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

    /** The text a TextView shows. */
    public String text(String idName) {
        TextView view = view(idName);
        return view.getText().toString();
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

    /** Presses, one by one, the keys of an on-screen keyboard (a view holding keys shown as text). */
    public Activity keys(String idName, String text) {
        View board = view(idName);
        for (char c : text.toCharArray()) {
            View key = keyWithText(board, String.valueOf(c));
            if (key == null) {
                throw new IllegalStateException("no key " + c + " in " + idName);
            }
            key.performClick();
            settle();
        }
        return top();
    }

    /** The key of an on-screen keyboard that shows the text and takes taps, if any. */
    public static View keyWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View key = keyWithText(((ViewGroup) view).getChildAt(i), text);
                if (key != null) {
                    return key;
                }
            }
        }
        return null;
    }

    /** Taps the row at the given position of a list (RecyclerView, AdapterView, or the child of a plain layout). */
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
            recycler.requestLayout(); // back to its place on screen at the next layout pass
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.performItemClick(adapterView.getChildAt(position), position,
                    adapterView.getItemIdAtPosition(position));
        } else {
            ((ViewGroup) list).getChildAt(position).performClick();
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
            // As the back key: the dialog's key listener sees it first, else it goes back.
            Dialog dialog = dialog();
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            if (dialog.isShowing()) {
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (top() != null) {
            top().onBackPressed();
        }
        return settle();
    }

    /** A finger put down at (x, y) on the view, moved by (dx, dy) and lifted: a tap when it doesn't move. */
    public Activity drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10 && (dx != 0 || dy != 0); step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        return settle();
    }

    /** Swipes a list (RecyclerView) up to its last row and lets the scroll come to rest. */
    public Activity scroll(String idName) {
        RecyclerView list = view(idName);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        return waitFor(2000);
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
        if (toast() != null) {
            out.append(" (toast: ").append(toast()).append(')');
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
            // A dialog window of a set width, or that fills the screen in a dimension, gets that size, as on a device.
            WindowManager.LayoutParams window = dialog() != null ? dialog().getWindow().getAttributes() : null;
            over.measure(window != null && window.width > 0 ? View.MeasureSpec.makeMeasureSpec(window.width, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(width, window != null && window.width == WindowManager.LayoutParams.MATCH_PARENT
                            ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, window != null && window.height == WindowManager.LayoutParams.MATCH_PARENT
                            ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            over.layout(0, 0, over.getMeasuredWidth(), over.getMeasuredHeight());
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

    /** A field of a JSON answer of the server. */
    public static String field(String json, String name) {
        return new JsonParser().parse(json).getAsJsonObject().get(name).getAsString();
    }

    /** The last SMS code the server sent to the phone. */
    public static String sms(String phone) {
        return field(server("/stub/sms?phone=" + phone), "smsCode");
    }

    /** How often the app called a path of the server. */
    public static int calls(String path) {
        return Integer.parseInt(field(server("/stub/calls?path=" + path), "calls"));
    }

    /** The text of the latest toast, if any. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
