/*
 * The app's start under Robolectric, its Android host here: starts the stand-in servers, points
 * the code's hosts at them, starts the Application and an activity as Android would (the
 * manifest's launcher, or a component with extras as another app or a launcher tile would), runs
 * the loopers, feeds remote-control keys, and after each step prints the foreground activity with
 * its visible texts and the toasts shown in the step, and saves a screenshot. Activities the app
 * starts or finishes are brought up and down as the system would. Run by scripts/start.sh.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.FrameworkMethod;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;

public class AppStart {

    /**
     * Arguments: [--component pkg/class] [--action A] [--extra key=value]... [--shots DIR] [--settle SECONDS] KEY...
     * (a KEY is a remote-control key, CONNECTIVITY_CHANGE: the network changes, or CRASH: a thread of
     * the app dies of an uncaught exception, or START=pkg/class[?key=value&...]: another app starts that
     * activity with those extras)
     */
    public static void main(String[] args) {
        System.setProperty("start.args", String.join("\u0001", args));
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the stand-in servers inside the sandbox before the Application is created. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            sandbox.getRobolectricClassLoader().loadClass(Run.class.getName())
                    .getMethod("startServers").invoke(null);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    /**
     * The TV's build configuration: a TV sets config_defaultInTouchMode to false, so a view that the
     * code focuses before it is attached (a fragment's view in onCreateView) keeps that focus.
     */
    @org.robolectric.annotation.Implements(android.content.res.Resources.class)
    public static class TvResources extends org.robolectric.shadows.ShadowResources {
        @org.robolectric.annotation.RealObject
        private android.content.res.Resources resources;

        @org.robolectric.annotation.Implementation
        protected boolean getBoolean(int id) {
            if (id == android.content.res.Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android")) {
                return false;
            }
            return org.robolectric.util.reflector.Reflector.reflector(Direct.class, resources).getBoolean(id);
        }

        @org.robolectric.util.reflector.ForType(android.content.res.Resources.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            boolean getBoolean(int id);
        }
    }

    /**
     * The TV's video view: the platform's own VideoView, which opens its stream with the device's
     * decoder (the players' MediaPlayer) once its surface is there and tells its listeners what the
     * decoder reports; Robolectric's ShadowVideoView only kept the calls and opened no player, so a
     * VideoView's prepared, info and completion listeners never heard of its stream.
     */
    @org.robolectric.annotation.Implements(android.widget.VideoView.class)
    public static class TvVideoView extends ShadowSurfaceView {
    }

    /**
     * The system's record of the activity that starts another for a result (startActivityForResult), to
     * which the result goes back; Robolectric's own keeps the intent with its request code only.
     */
    @org.robolectric.annotation.Implements(android.app.Instrumentation.class)
    public static class TvInstrumentation extends org.robolectric.shadows.ShadowInstrumentation {
        /** The activity that started each intent for a result. */
        private final java.util.Map<Intent, Activity> callers = new java.util.IdentityHashMap<>();

        @org.robolectric.annotation.Implementation
        @Override
        protected android.app.Instrumentation.ActivityResult execStartActivity(android.content.Context who, android.os.IBinder contextThread,
                android.os.IBinder token, Activity target, Intent intent, int requestCode, android.os.Bundle options) {
            if (requestCode >= 0 && target != null) {
                callers.put(intent, target);
            }
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
    }

    @RunWith(Runner.class)
    @Config(sdk = 35, qualifiers = "w1920dp-h1080dp-mdpi", application = StartApp.class,
            shadows = {TvResources.class, TvVideoView.class, TvInstrumentation.class})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LooperMode(LooperMode.Mode.PAUSED)
    public static class Run {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private File shots;
        private int step;
        private double settle = 6;
        private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
        /** The id of each running service's last start, which its stopSelf(startId) must name to stop it. */
        private final java.util.Map<String, Integer> lastStarts = new java.util.HashMap<>();
        private int startId;
        private final java.util.Set<SurfaceView> surfaces = new HashSet<>();
        /** The activities started and not stopped: the top one and those that show through it. */
        private final java.util.Set<Activity> visible = new HashSet<>();
        /** The toasts the app had shown up to the last step. */
        private int toasts;
        /** The activities started for a result: the activity that started each, and the intent it started. */
        private final java.util.Map<Activity, Activity> callers = new java.util.HashMap<>();
        private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();

        public static void startServers() throws Exception {
            if (System.getProperty("start.offline") != null) {
                return;
            }
            for (String backend : new String[] {"ContentBackend", "HiCloudBackend", "LiveBackend",
                    "PdsBackend", "DownloadBackend", "PayBackend", "ScreensBackend", "ReportBackend", "AdService"}) {
                try {
                    Class.forName("stubserver." + backend).getMethod("start").invoke(null);
                } catch (ClassNotFoundException e) {
                    // a backend that is not built yet
                }
            }
        }

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            if (System.getProperty("start.offline") == null) {
                Class.forName("stubserver.GslbBackend").getMethod("start", android.content.Context.class).invoke(null, app);
            }
            // the TV's line: the update package (150 KB here) comes over seconds, as a real one of
            // many MB would, so its download screen shows the progress
            stubserver.DownloadBackend.bytesPerSecond = 20 * 1024;
            // a TV is driven by its remote: windows open out of touch mode, so the code's requestFocus holds
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            // the display draws a frame each 15 ms as time goes by: a looping animation keeps drawing
            // in the loopers' time slices, not in a frame at once after each frame, which idles never
            ShadowChoreographer.setPaused(true);
            // the device's decoder: every stream the players open plays, ten minutes long, and reports
            // its first frame (MEDIA_INFO_VIDEO_RENDERING_START) as it starts playing (its events come
            // after the position they are scheduled at, so at 1 ms)
            ShadowMediaPlayer.setMediaInfoProvider(source -> {
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 0);
                info.scheduleInfoAtOffset(1, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                return info;
            });
            List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("start.args", "").split("\u0001")));
            args.removeIf(String::isEmpty);
            Intent intent = null;
            List<String> keys = new ArrayList<>();
            shots = new File("target/start-shots");
            for (int i = 0; i < args.size(); i++) {
                String arg = args.get(i);
                if (arg.equals("--component")) {
                    intent = intent == null ? new Intent() : intent;
                    intent.setComponent(ComponentName.unflattenFromString(args.get(++i)));
                } else if (arg.equals("--action")) {
                    intent = intent == null ? new Intent() : intent;
                    intent.setAction(args.get(++i));
                } else if (arg.equals("--extra")) {
                    intent = intent == null ? new Intent() : intent;
                    putExtra(intent, args.get(++i));
                } else if (arg.equals("--shots")) {
                    shots = new File(args.get(++i));
                } else if (arg.equals("--settle")) {
                    settle = Double.parseDouble(args.get(++i));
                } else {
                    keys.add(arg);
                }
            }
            shots.mkdirs();
            if (intent == null) {
                intent = launcherIntent(app);
            }
            if (intent.getComponent() == null) {
                intent.setComponent(resolve(intent));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch(intent);
            settle();
            show("start");
            for (String key : keys) {
                if (key.equalsIgnoreCase("CONNECTIVITY_CHANGE")) {
                    connectivityChange();
                } else if (key.startsWith("START=")) {
                    // another app (or the TV's shell) starts one of the app's activities by its component,
                    // with the extras after '?' (key=value&...)
                    String[] start = key.substring("START=".length()).split("\\?", 2);
                    Intent other = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setComponent(ComponentName.unflattenFromString(start[0]));
                    if (start.length > 1) {
                        for (String extra : start[1].split("&")) {
                            putExtra(other, extra);
                        }
                    }
                    RuntimeEnvironment.getApplication().startActivity(other);
                } else if (key.equalsIgnoreCase("CRASH")) {
                    // a worker thread of the app dies: the JVM hands the exception to the default
                    // handler, the app's own (CrashHandler) if it set one
                    Thread crashing = new Thread(() -> {
                        throw new IllegalStateException("CRASH key of the start runner");
                    }, "crashing");
                    crashing.start();
                    crashing.join();
                } else {
                    press(key);
                }
                settle();
                show(key);
            }
        }

        private static Intent launcherIntent(Application app) {
            for (String category : new String[] {Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER}) {
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.getPackageName());
                if (resolve(intent) != null) {
                    return intent;
                }
            }
            throw new IllegalStateException("the manifest declares no launcher activity");
        }

        private static ComponentName resolve(Intent intent) {
            List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (infos.isEmpty()) {
                return null;
            }
            return new ComponentName(infos.get(0).activityInfo.packageName, infos.get(0).activityInfo.name);
        }

        @SuppressWarnings("unchecked")
        private void launch(Intent intent) throws ClassNotFoundException {
            if (!stack.isEmpty()) {
                stack.peek().windowFocusChanged(false).pause();
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.push(controller);
            // the foreground window has the input focus, so remote-control keys reach it
            controller.setup();
            // its window is attached in its first frame
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            controller.windowFocusChanged(true);
            visible.add(controller.get());
            if (!translucent(controller.get())) {
                // an opaque activity hides those below it, which stop; below a translucent one they stay paused
                for (ActivityController<? extends Activity> below : stack) {
                    if (below != controller && visible.remove(below.get())) {
                        below.stop();
                    }
                }
            }
        }

        private static boolean translucent(Activity activity) {
            android.content.res.TypedArray style = activity.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
            try {
                return style.getBoolean(0, false);
            } finally {
                style.recycle();
            }
        }

        /** Runs the loopers for a while of clock and real time, following started and finished activities. */
        private void settle() throws Exception {
            long until = System.currentTimeMillis() + (long) (settle * 1000);
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (!stack.isEmpty()) {
                    showSurfaces(stack.peek().get().getWindow().getDecorView());
                }
                tellScrolls();
                Thread.sleep(50);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                while (next != null) {
                    Activity caller = ((TvInstrumentation) org.robolectric.shadow.api.Shadow.extract(
                            org.robolectric.shadows.ShadowInstrumentation.getInstrumentation())).callers.remove(next);
                    if (caller != null && (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                        // one started in a new task gives no result: the system cancels it at once
                        shadowOf(caller).receiveResult(next, Activity.RESULT_CANCELED, null);
                        caller = null;
                    }
                    ComponentName component = next.getComponent() != null ? next.getComponent() : resolve(next);
                    if (component == null) {
                        System.out.println("(no activity here for " + next + ")");
                    } else if (component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())
                            || classExists(component.getClassName())) {
                        // the intent stays as started, as Robolectric keeps its request code by it
                        launch(new Intent(next).setComponent(component));
                        if (caller != null) {
                            callers.put(stack.peek().get(), caller);
                            requests.put(stack.peek().get(), next);
                        }
                    } else {
                        System.out.println("(another app's activity: " + component.flattenToShortString()
                                + (next.getData() == null ? "" : ", given " + next.getDataString()) + ")");
                    }
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                stopServices();
                Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                while (service != null) {
                    startService(service);
                    service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                }
                if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                    List<Activity> finished = new ArrayList<>();
                    finished.add(stack.peek().get());
                    visible.remove(stack.peek().get());
                    destroy(stack.pop().pause().stop());
                    // one below that finished in the background is destroyed, not brought back
                    while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                        finished.add(stack.peek().get());
                        if (visible.remove(stack.peek().get())) {
                            stack.peek().stop();
                        }
                        destroy(stack.pop());
                    }
                    if (!stack.isEmpty()) {
                        // those uncovered start again, down to the first opaque one; the top one resumes
                        for (ActivityController<? extends Activity> below : stack) {
                            if (visible.add(below.get())) {
                                below.restart();
                            }
                            if (!translucent(below.get())) {
                                break;
                            }
                        }
                        // each finished one started for a result hands its result to the activity that started it
                        for (Activity done : finished) {
                            Activity caller = callers.remove(done);
                            Intent request = requests.remove(done);
                            if (caller != null && !caller.isDestroyed()) {
                                shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                            }
                        }
                        stack.peek().resume().windowFocusChanged(true);
                    } else {
                        // the activity it started from another thread may be recorded only now
                        continue;
                    }
                }
                if (stack.isEmpty()) {
                    System.out.println("(the app has finished its last activity)");
                    return;
                }
            }
        }

        /**
         * Gives each new surface view of the screen its surface, as the display would, drawn once, so the
         * view punches its hole in its window (SurfaceView.draw), where the display's video layer shows.
         */
        private void showSurfaces(View view) {
            if (view instanceof SurfaceView && surfaces.add((SurfaceView) view)) {
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
                org.robolectric.util.ReflectionHelpers.setField(view, "mDrawFinished", true);
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    showSurfaces(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /**
         * Tells each window's scroll listeners (ViewTreeObserver) that a view in it scrolled, as its view
         * root does in the frame it draws: here it draws nothing (its surface is not valid), so it never tells them.
         */
        private static void tellScrolls() {
            for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(window, "mAttachInfo");
                if (attachInfo != null && org.robolectric.util.ReflectionHelpers.<Boolean>getField(attachInfo, "mViewScrollChanged")) {
                    org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mViewScrollChanged", false);
                    org.robolectric.util.ReflectionHelpers.callInstanceMethod(window.getViewTreeObserver(), "dispatchOnScrollChanged");
                }
            }
        }

        /** Destroys the activity and, as the system does, removes the windows it left open (its dialogs). */
        private static void destroy(ActivityController<? extends Activity> controller) {
            controller.destroy();
            for (View window : new ArrayList<>(android.view.WindowManagerGlobal.getInstance().getWindowViews())) {
                if (belongsTo(window, controller.get())) {
                    android.view.WindowManagerGlobal.getInstance().removeView(window, true);
                }
            }
        }

        /** Whether the window was opened on the activity (its dialogs and popups): with its context or its token. */
        private static boolean belongsTo(View window, Activity activity) {
            android.os.IBinder token = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).token;
            View decor = activity.getWindow().getDecorView();
            if (token != null && (token == activity.getWindow().getAttributes().token || token == decor.getWindowToken())) {
                return true;
            }
            android.content.Context context = window.getContext();
            while (context instanceof android.content.ContextWrapper && context != activity) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            return context == activity;
        }

        /**
         * Runs a service the app started, as the system would: created on its first start (and on the first
         * after it was destroyed), then each start command; the device lists it as running.
         */
        @SuppressWarnings("unchecked")
        private void startService(Intent intent) throws ClassNotFoundException {
            ComponentName component = serviceComponent(intent);
            if (component == null) {
                return;
            }
            android.app.Service service = services.get(component.getClassName());
            if (service == null) {
                service = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(component.getClassName()), intent)
                        .create().get();
                services.put(component.getClassName(), service);
                listServices();
            }
            lastStarts.put(component.getClassName(), ++startId);
            service.onStartCommand(intent, 0, startId);
        }

        /**
         * Destroys the services that were stopped, as the system does: by the app (stopService) or by
         * themselves (stopSelf, or stopSelf/stopSelfResult naming their last start; one naming an earlier
         * start leaves the service running). The next start creates the service anew.
         */
        private void stopServices() {
            java.util.Set<String> stopped = new HashSet<>();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            while (intent != null) {
                ComponentName component = serviceComponent(intent);
                if (component != null) {
                    stopped.add(component.getClassName());
                }
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            }
            for (java.util.Map.Entry<String, android.app.Service> running : services.entrySet()) {
                org.robolectric.shadows.ShadowService shadow = shadowOf(running.getValue());
                int last = lastStarts.get(running.getKey());
                if (shadow.isStoppedBySelf() && ((shadow.getStopSelfId() == 0 && shadow.getStopSelfResultId() == 0)
                        || shadow.getStopSelfId() == last || shadow.getStopSelfResultId() == last)) {
                    stopped.add(running.getKey());
                }
            }
            for (String name : stopped) {
                android.app.Service service = services.remove(name);
                if (service != null) {
                    service.onDestroy();
                }
            }
            if (!stopped.isEmpty()) {
                listServices();
            }
        }

        /** The device's running services (ActivityManager.getRunningServices): those the runner runs. */
        private void listServices() {
            List<android.app.ActivityManager.RunningServiceInfo> running = new ArrayList<>();
            for (android.app.Service service : services.values()) {
                android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(service, service.getClass());
                info.process = service.getApplicationInfo().processName;
                info.pid = android.os.Process.myPid();
                info.uid = android.os.Process.myUid();
                info.started = true;
                running.add(info);
            }
            shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(running);
        }

        /** The app's own service that the intent names, else null (printed: none here, or another app's). */
        private static ComponentName serviceComponent(Intent intent) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0);
                if (infos.isEmpty()) {
                    System.out.println("(no service here for " + intent + ")");
                    return null;
                }
                component = new ComponentName(infos.get(0).serviceInfo.packageName, infos.get(0).serviceInfo.name);
            }
            if (!classExists(component.getClassName())) {
                System.out.println("(another app's service: " + component.flattenToShortString() + ")");
                return null;
            }
            return component;
        }

        /**
         * The pseudo-key CONNECTIVITY_CHANGE: the TV's network changes, and the system sends its broadcast
         * (with the network now active) to the receivers that take it, the manifest's and those registered.
         */
        private static void connectivityChange() {
            android.net.NetworkInfo network = ((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            Intent change = new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            change.putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, network);
            change.putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_TYPE, network.getType());
            RuntimeEnvironment.getApplication().sendBroadcast(change);
        }

        /** An extra given as key=value. */
        private static void putExtra(Intent intent, String pair) {
            String[] kv = pair.split("=", 2);
            intent.putExtra(kv[0], kv[1]);
        }

        private static boolean classExists(String name) {
            try {
                Class.forName(name);
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }

        private void press(String key) {
            if (stack.isEmpty()) {
                return;
            }
            int code = keyCode(key);
            View top = topWindow(stack.peek().get(), true);
            if (!top.hasWindowFocus()) {
                // the window on top takes the input focus from the others, as the system gives it
                for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                    if (window.hasWindowFocus()) {
                        windowFocus(window, false);
                    }
                }
                windowFocus(top, true);
            }
            android.view.ViewRootImpl root = top.getViewRootImpl();
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }

        private static void windowFocus(View window, boolean focus) {
            ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(window.getViewRootImpl()))
                    .callWindowFocusChanged(focus);
        }

        private static int keyCode(String key) {
            switch (key.toUpperCase()) {
                case "ENTER":
                case "OK":
                    return KeyEvent.KEYCODE_DPAD_CENTER;
                case "UP":
                case "DOWN":
                case "LEFT":
                case "RIGHT":
                    return KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + key.toUpperCase());
                default:
                    int code = KeyEvent.keyCodeFromString(key.toUpperCase().startsWith("KEYCODE_") ? key.toUpperCase() : "KEYCODE_" + key.toUpperCase());
                    if (code == KeyEvent.KEYCODE_UNKNOWN) {
                        throw new IllegalArgumentException("unknown key " + key);
                    }
                    return code;
            }
        }

        private void show(String what) throws Exception {
            step++;
            System.out.println("== step " + step + " (" + what + ")");
            if (stack.isEmpty()) {
                return;
            }
            Activity activity = stack.peek().get();
            View decor = activity.getWindow().getDecorView();
            View top = topWindow(activity, false);
            View focus = topWindow(activity, true).findFocus();
            System.out.println("activity: " + activity.getComponentName().getClassName()
                    + (top == decor ? "" : " (with a dialog or popup window over it)"));
            System.out.println("focus: " + (focus == null ? "none" : describe(focus)));
            List<String> texts = new ArrayList<>();
            collectTexts(top, texts);
            System.out.println("texts: " + texts);
            // the toasts the app showed during this step (Robolectric records them; the screenshot has none)
            List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            if (shownToasts.size() > toasts) {
                List<String> toastTexts = new ArrayList<>();
                for (Toast toast : shownToasts.subList(toasts, shownToasts.size())) {
                    collectTexts(toast, toastTexts);
                }
                toasts = shownToasts.size();
                System.out.println("toasts: " + toastTexts);
            }
            int width = decor.getWidth() > 0 ? decor.getWidth() : 1920;
            int height = decor.getHeight() > 0 ? decor.getHeight() : 1080;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // the activities that show: the top one over those that show through it, each with its windows
            List<Activity> activities = new ArrayList<>();
            for (ActivityController<? extends Activity> shown : stack) {
                activities.add(0, shown.get());
                if (!translucent(shown.get())) {
                    break;
                }
            }
            for (Activity shown : activities) {
                shown.getWindow().getDecorView().draw(canvas);
                for (View window : windowsOver(shown, shown == activity)) {
                    // a dialog, popup or overlay window, drawn centred over the activity
                    int saved = canvas.save();
                    canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
                    window.draw(canvas);
                    canvas.restoreToCount(saved);
                }
            }
            // the display puts the windows over its video layer, which shows where a surface view punched
            // its hole in them: black, as the runner's decoder gives its streams no pictures
            Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas display = new Canvas(screen);
            display.drawColor(android.graphics.Color.BLACK);
            display.drawBitmap(bitmap, 0, 0, null);
            File file = new File(shots, String.format("step%02d.png", step));
            try (FileOutputStream out = new FileOutputStream(file)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getPath());
        }

        /**
         * The windows shown over the activity, bottom to top, as the system stacks them: its own dialogs
         * and popups (over its window even when added before it, as a dialog shown in onCreate is);
         * for the activity in front also the windows of no activity added after it, and other apps'
         * overlay windows, which lie over all of them. Another activity's windows stay with it, behind
         * an activity started over it.
         */
        private List<View> windowsOver(Activity activity, boolean front) {
            View decor = activity.getWindow().getDecorView();
            List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
            List<View> over = new ArrayList<>();
            List<View> overlays = new ArrayList<>();
            boolean after = false;
            for (View window : windows) {
                if (window == decor) {
                    after = true;
                } else if (!window.isShown()) {
                    continue;
                } else if (((android.view.WindowManager.LayoutParams) window.getLayoutParams()).type
                        >= android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                    overlays.add(window);
                } else if (belongsTo(window, activity) || (front && after && !ofAnActivity(window))) {
                    over.add(window);
                }
            }
            if (front) {
                over.addAll(overlays);
            }
            return over;
        }

        /** Whether the window was opened on one of the activities, not on the application. */
        private boolean ofAnActivity(View window) {
            for (ActivityController<? extends Activity> controller : stack) {
                if (belongsTo(window, controller.get())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The window on top of the activity (else its own); for the keys, the top one that takes focus
         * and has its view root (a window added is attached in its first frame, one going away detached).
         */
        private View topWindow(Activity activity, boolean forKeys) {
            List<View> over = windowsOver(activity, true);
            for (int i = over.size() - 1; i >= 0; i--) {
                if (!forKeys || (over.get(i).getViewRootImpl() != null
                        && (((android.view.WindowManager.LayoutParams) over.get(i).getLayoutParams()).flags
                        & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)) {
                    return over.get(i);
                }
            }
            return activity.getWindow().getDecorView();
        }

        private static String describe(View view) {
            String id = view.getId() == View.NO_ID ? "" : "#" + safeName(view);
            List<String> texts = new ArrayList<>();
            collectTexts(view, texts);
            return view.getClass().getSimpleName() + id + (texts.isEmpty() ? "" : " " + texts);
        }

        private static String safeName(View view) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return Integer.toHexString(view.getId());
            }
        }

        /** The text of a toast: its own (Toast.makeText), else those of the view the code gave it. */
        private static void collectTexts(Toast toast, List<String> texts) {
            String text = org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text");
            if (text != null && text.trim().length() > 0) {
                texts.add(text.trim().replace('\n', ' '));
            } else if (toast.getView() != null) {
                collectTexts(toast.getView(), texts);
            }
        }

        private static void collectTexts(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    texts.add(text.toString().trim().replace('\n', ' '));
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }
    }
}
