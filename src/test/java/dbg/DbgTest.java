package dbg;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import me.bradazo.gui.activity.LaunchActivity;
import me.bradazo.stub.AndroidHost;
import me.bradazo.stub.BackendServer;
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DbgTest {
  @Test public void t() throws Exception {
    org.robolectric.shadows.ShadowLog.stream = System.out;
    timber.log.Timber.plant(new timber.log.Timber.DebugTree());
    BackendServer server = BackendServer.start();
    AndroidHost.saveSettings(server.baseUrl(), "apps_installing_shown");
    Application app = RuntimeEnvironment.getApplication();
    AndroidHost.installProviders(app);
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    AndroidHost.setLocation(app, "59.9386,30.3141");
    AndroidHost host = new AndroidHost();
    Activity top = host.launch(new Intent(app, LaunchActivity.class), 4000, 60000);
    AndroidHost.screenshot(top, new File("/tmp/main.png"));
    System.out.println("DBG top " + top.getClass().getName() + " " + server.requests);
    server.stop();
  }
}
