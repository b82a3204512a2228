/*
 * Puts the speech core stand-in (stubs/java/com/keylab/speech/core/vidaa/SpeechCore: a device
 * service) where the app looks for it, for a run of the app under Robolectric: the package
 * manager lists a service for com.zalmevik.speech.core.STARTSERVICE (VoiceInteractionLogic binds
 * only then) and binding to it gives the stand-in. install() must run before the Application's
 * onCreate creates VoiceInteractionLogic.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.keylab.speech.core.vidaa.SpeechCore;

public final class SpeechPlatform {
    private static final String ACTION = "com.zalmevik.speech.core.STARTSERVICE";
    private static final String PACKAGE = "com.keylab.speech.core.vidaa";
    /** One speech core for the process, as on a TV: the app's voice singletons stay bound to it. */
    public static final SpeechCore CORE = new SpeechCore();

    private SpeechPlatform() {
    }

    public static SpeechCore install(Application app) {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PACKAGE;
        info.serviceInfo.name = "AiCoreService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION), info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(PACKAGE),
                new ComponentName(PACKAGE, info.serviceInfo.name), CORE);
        return CORE;
    }
}
