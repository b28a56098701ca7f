// The warning window bookflip shows instead of following a link when the host key failed:
// a Frame showing the given label; closing the window hides it.
import java.applet.AppletContext;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

public class Lware extends Frame {

    public Lware(AppletContext context, Label label) {
        add(label);
        pack();
    }

    public boolean handleEvent(Event e) {
        if (e.id==Event.WINDOW_DESTROY) {
            hide();
            return true;
        }
        return super.handleEvent(e);
    }
}
