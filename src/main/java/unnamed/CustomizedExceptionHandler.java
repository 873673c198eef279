package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import me.bradazo.MyApplication;

/**
 * Writes the stack trace of an uncaught exception into a file of the given folder under the app's
 * files dir, then hands the exception on to the handler that was installed before.
 */
public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String folder;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CustomizedExceptionHandler(String folder) {
        this.folder = folder;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (MyApplication.getAppContext() != null) {
            File dir = new File(MyApplication.getAppContext().getFilesDir(), folder);
            dir.mkdirs();
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".stacktrace")))) {
                throwable.printStackTrace(writer);
            } catch (Exception ignored) {
            }
        }
        if (defaultHandler != null) defaultHandler.uncaughtException(thread, throwable);
    }
}
