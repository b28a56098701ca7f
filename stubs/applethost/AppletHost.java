// Stand-in for the browser's applet host: a window holding one applet, its parameters given as
// name=value arguments, its document and code base the current folder, and an applet context that
// prints what it is asked to show on standard output.
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost extends Frame implements AppletStub, AppletContext {
  final Applet applet;
  final Map<String, String> params = new HashMap<>();

  /** Holds the applet; each argument is one parameter, name=value. */
  public AppletHost(Applet applet, String... args) {
    super(applet.getClass().getName());
    this.applet = applet;
    for (String arg : args) {
      int eq = arg.indexOf('=');
      if (eq > 0)  // a parameter has a name, as in a PARAM tag
        params.put(arg.substring(0, eq).toLowerCase(), arg.substring(eq + 1));
    }
    applet.setStub(this);
    add(applet);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        dispose();
      }
    });
  }

  /** Shows the window at the applet's width and height (default 400), then init() and start(). */
  public void open() {
    setSize(Integer.parseInt(params.getOrDefault("width", "400")),
            Integer.parseInt(params.getOrDefault("height", "400")));
    setVisible(true);
    applet.init();
    applet.start();
    validate();
  }

  public static void main(String[] args) throws Exception {
    Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    String[] rest = new String[args.length - 1];
    System.arraycopy(args, 1, rest, 0, rest.length);
    new AppletHost(applet, rest).open();
  }

  // AppletStub

  public boolean isActive() { return isVisible(); }

  public URL getDocumentBase() {
    try {
      return new File(".").getCanonicalFile().toURI().toURL();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public URL getCodeBase() { return getDocumentBase(); }

  public String getParameter(String name) { return params.get(name.toLowerCase()); }

  public AppletContext getAppletContext() { return this; }

  public void appletResize(int width, int height) { setSize(width, height); }

  // AppletContext

  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }

  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

  public Applet getApplet(String name) { return null; }

  public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }

  public void showDocument(URL url) { System.out.println("showDocument " + url); }

  public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }

  public void showStatus(String status) { System.out.println("showStatus " + status); }

  public void setStream(String key, InputStream stream) { }

  public InputStream getStream(String key) { return null; }

  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
