/*
 * Copies name=value arguments into system properties, starts the backend, then runs BootRun
 * through JUnitCore in this JVM and turns its result into the exit status.
 */
package start;

import backend.Backend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The app's start: Robolectric is its host. Starts the stand-in backend on a loopback port (unless
 * --no-backend), points the app at it through the api.base setting, boots BootActivity as Android
 * would and prints the screen reached. Arguments name=value set the backend's settings, such as
 * backend.launchMode=4 backend.payIntpMode=1.
 */
public class Start {

    public static void main(String[] args) {
        boolean noBackend = false;
        for (String arg : args) {
            // The limit of 2 keeps any further '=' inside the value; --no-backend has no '=' and
            // so sets no property.
            String[] setting = arg.split("=", 2);
            if (setting.length == 2) {
                System.setProperty(setting[0], setting[1]);
            }
            noBackend |= arg.equals("--no-backend");
        }
        // Port 0 lets the system pick a free port; Backend reads its backend.* properties as it is
        // built, so the loop above must come first.
        Backend backend = noBackend ? null : Backend.start(0);
        // Nothing listens on port 9 of this machine when the backend is left out.
        System.setProperty("api.base", "http://127.0.0.1:" + (backend == null ? 9 : backend.port()));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(BootRun.class);
        result.getFailures().forEach(f -> System.out.println("Start failed: " + f.getTrace()));
        if (backend != null) {
            backend.stop();
        }
        // Status 0 only when BootRun passed; exiting also ends any threads that are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
