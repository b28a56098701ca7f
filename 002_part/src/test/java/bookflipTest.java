/*
 * Tests bookflip's animation steps, page turns, drawing and mouse handling without calling init().
 * setUp fills the fields init() would set for a 60x40 canvas with two pages. An AppletHost that
 * prints showDocument and showStatus requests is set as host, and stdout is captured, so said()
 * reads what the applet asked for. set and get reach private fields by reflection, and runFrames
 * runs the applet's own thread until 20 frames are drawn, then reads offImage.
 */
import applethost.AppletHost;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.image.BufferedImage;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.*;

// bookflip behind init()'s first check: each test sets up what init() would have set, then drives
// bookflip's own code. Needs a display (xvfb-run -a).
public class bookflipTest {
    /**
     * BG fills the base buffer, so any pixel still equal to BG was not drawn over.
     */
    static final int W = 60, H = 40, BG = 0x123456;
    /**
     * Plain 24-bit RGB masks, matching the ints written to the buffers.
     */
    static final DirectColorModel RGB = new DirectColorModel(24, 0xff0000, 0xff00, 0xff);

    bookflip b = new bookflip();
    // the host answers the link target parameter, whatever name bookflip asks it under
    AppletHost host = new AppletHost(b) {
        public String getParameter(String name) { return "_blank"; }
    };
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        // Host output is captured from here on; tearDown restores the real stdout.
        System.setOut(new PrintStream(out, true));
        // Creating the host's peer makes the applet displayable, so createImage(W, H) below
        // returns an image rather than null.
        host.addNotify();
        b.scale = 1;
        b.width = b.pageWidth = b.canvasWidth = W;
        b.height = b.pageHeight = b.canvasHeight = H;
        b.bufferSize = b.pageArea = W * H;
        b.bgColor = BG;
        b.baseBuffer = new int[W * H];
        Arrays.fill(b.baseBuffer, BG);
        b.drawBuffer = b.baseBuffer.clone();
        b.pageTotal = 2;
        b.pageData = new int[2][W * H];
        for (int p = 0; p < 2; p++)
            for (int i = 0; i < W * H; i++) b.pageData[p][i] = (p + 1) << 16 | i;
        b.pageBuffer = new int[W * H];
        // two pages, both turned plain (shift 0): init's sequence for that
        b.stepCount = 4;
        b.sequenceType = new int[] {0, 8, 0, 8};
        b.sequenceArg = new int[] {0, 0, 1, 1};
        b.scrollStep = 10;
        b.shadeFirst = 63;
        b.shadeSecond = 42;
        b.buildCurve();
        b.pageLinks = new String[] {"page1.html", ""};
        b.statusTexts = new String[] {"first page", "second page"};
        b.frame = host;
        // With hostOk true, clicks follow links; the warning-window test turns it off.
        b.hostOk = true;
        b.toolkit = b.getToolkit();
        b.threadPriority = 5;
        b.loaded = true;
        set("offImage", b.createImage(W, H));
        set("offGraphics", ((Image) get("offImage")).getGraphics());
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        host.dispose();
        // Disposing every window the test opened keeps frames from outliving the test.
        if (b.warningWindow != null) b.warningWindow.dispose();
    }

    void set(String field, Object value) throws Exception {
        // getDeclaredField looks only in bookflip itself, so these fields must be declared there.
        java.lang.reflect.Field f = bookflip.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(b, value);
    }

    Object get(String field) throws Exception {
        java.lang.reflect.Field f = bookflip.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(b);
    }

    String said() {
        // Returns everything printed since the last call, then clears it, so each check sees only
        // new output.
        String s = out.toString();
        out.reset();
        return s;
    }

    int[] grab(Image image) throws Exception {
        int[] px = new int[W * H];
        new PixelGrabber(image, 0, 0, W, H, px, 0, W).grabPixels();
        // Alpha is masked off so grabbed pixels compare with the 24-bit values in the buffers.
        for (int i = 0; i < px.length; i++) px[i] &= 0xffffff;
        return px;
    }

    // runs bookflip's own frame loop (run()) for 20 frames, then stops it; what reached the screen
    int[] runFrames() throws Exception {
        host.setVisible(true);
        Thread t = b.runner = new Thread(b);
        t.start();
        while (b.framesRun < 20) Thread.sleep(5);
        b.runner = null;
        // Clearing runner ends the loop, and joining makes sure offImage no longer changes before
        // it is read.
        t.join();
        return grab((Image) get("offImage"));
    }

    @Test
    public void framesReachTheScreenThroughMemoryImageSource() throws Exception {
        b.memorySource = new MemoryImageSource(W, H, RGB, b.drawBuffer, 0, W);
        b.memorySource.setAnimated(true);
        // Full-buffer updates make each newPixels resend the whole drawBuffer, which is the same
        // array the animation draws into.
        b.memorySource.setFullBufferUpdates(true);
        set("frameImage", b.createImage(b.memorySource));
        b.memorySource.newPixels();
        b.animated = true;
        int[] shown = runFrames();
        assertArrayEquals(b.drawBuffer, shown);
        // The first pixel differs from BG, so a drawn page, not the blank background, reached
        // offImage.
        assertNotEquals(BG, shown[0]);
    }

    @Test
    public void anfyDeliversEachFrameToItsConsumer() throws Exception {
        // anfy is given the same drawBuffer array, so each startProduction sends the latest frame.
        b.imageProducer = new anfy(W, H, RGB, b.drawBuffer, 0, W);
        set("frameImage", b.createImage(b.imageProducer));
        int[] shown = runFrames();
        assertArrayEquals(b.drawBuffer, shown);
        assertNotEquals(BG, shown[0]);
    }

    @Test
    public void advanceAnimationStepsThroughTheSequence() {
        b.advanceAnimation(); // step 1: page 1 laid down
        assertArrayEquals(b.pageData[0], b.baseBuffer);
        b.advanceAnimation(); // step 2: page 2 turns in from the left
        assertEquals(1, b.animType);
        assertArrayEquals(b.pageData[1], b.pageBuffer);
        // The turn starts at -2H plus one step: -80 + 10 = -70.
        assertEquals(-2 * H + 10, b.scrollPos);
        int frames = 1;
        while (b.animState != -1) { b.advanceAnimation(); frames++; }
        assertTrue(b.scrollPos > W);
        // From -70 in steps of 10 until past W = 60: (60 + 80) / 10 + 1 = 15 frames.
        assertEquals((W + 2 * H) / 10 + 1, frames);
        b.advanceAnimation(); // step 3: page 2 laid down, the sequence starts over
        assertArrayEquals(b.pageData[1], b.baseBuffer);
        assertEquals(0, b.sequenceIndex);
        assertEquals(1, b.pageNumber);
        // types 4 to 7 turn from the right, mirrored XY for 6
        b.sequenceType[0] = 6;
        b.advanceAnimation();
        assertEquals(3, b.animType);
        // A right-side turn starts one step in from the right edge, 60 - 10 = 50, and moves left
        // until below -2H = -80.
        assertEquals(W - 10, b.scrollPos);
        while (b.animState != -1) b.advanceAnimation();
        assertTrue(b.scrollPos < -2 * H);
    }

    @Test
    public void eachTurnDrawsTheNextPage() {
        Runnable[] plain = {b::turnPlain, b::turnMirrorY, b::turnMirrorXY, b::turnMirrorX};
        Runnable[] shaded = {b::turnShadedPlain, b::turnShadedMirrorY, b::turnShadedMirrorXY, b::turnShadedMirrorX};
        // the corner each turn uncovers first, and the one it uncovers last
        int[] first = {(H - 1) * W, 0, W - 1, W * H - 1};
        int[] last = {W - 1, W * H - 1, (H - 1) * W, 0};
        int[] page = b.pageData[1];
        b.pageBuffer = page.clone();
        for (int t = 0; t < 4; t++) {
            // At position 0 the turn is partway, so the first corner shows the page while the last
            // still shows BG.
            b.scrollPos = 0;
            b.drawBuffer = b.baseBuffer.clone();
            plain[t].run();
            int[] unshaded = b.drawBuffer;
            assertEquals(page[first[t]], unshaded[first[t]]);
            assertEquals(BG, unshaded[last[t]]);
            b.drawBuffer = b.baseBuffer.clone();
            shaded[t].run();
            assertEquals(page[first[t]], b.drawBuffer[first[t]]);
            assertEquals(BG, b.drawBuffer[last[t]]);
            // The shaded turn must change some pixels compared with the plain one.
            assertFalse("shaded curve " + t, Arrays.equals(unshaded, b.drawBuffer));
            // past the right edge the whole page is drawn
            b.scrollPos = W + 1;
            plain[t].run();
            assertArrayEquals(page, b.drawBuffer);
            b.drawBuffer = b.baseBuffer.clone();
            shaded[t].run();
            assertArrayEquals(page, b.drawBuffer);
        }
    }

    @Test
    public void clickOpensTheCurrentPagesLink() throws Exception {
        // A page link resolves against the document base.
        URL link = new URL(b.getDocumentBase(), "page1.html");
        assertTrue(b.mouseDown(null, 5, 5));
        // Without useTarget, the one-argument showDocument is used.
        assertTrue(said().endsWith("\nshowDocument " + link + "\n"));
        b.useTarget = true;
        b.mouseDown(null, 5, 5);
        // With useTarget, the two-argument form passes the target the host answers.
        assertTrue(said().endsWith("showDocument " + link + " _blank\n"));
        b.pageLinks[0] = "nosuch:page";
        b.mouseDown(null, 5, 5);
        // A link that cannot be made into a URL opens nothing.
        assertFalse(said().contains("showDocument"));
        b.pageNumber = 2; // no link
        b.mouseDown(null, 5, 5);
        // Page 2's empty link: a click prints nothing at all.
        assertEquals("", said());
    }

    @Test
    public void clickWithoutHostKeyShowsTheWarningWindow() {
        b.hostOk = false;
        b.warningWindow = new Lware(b.getAppletContext(), new Label(""));
        b.warningWindow.setTitle("");
        b.warningWindow.hide();
        b.mouseDown(null, 5, 5);
        // Without the host key, a click shows the warning window and opens no link.
        assertTrue(b.warningWindow.isShowing());
        assertFalse(said().contains("showDocument"));
    }

    @Test
    public void pageStatusAndCursor() {
        b.mouseEnter(null, 5, 5);
        assertEquals("showStatus first page\n", said());
        // Entering over a linked page shows its status text and a hand cursor.
        assertEquals(Cursor.HAND_CURSOR, host.getCursorType());
        b.mouseMove(null, 6, 6);
        b.mouseMove(null, 7, 7);
        // Moving within the same page does not repeat the status.
        assertEquals("showStatus first page\n", said());
        b.advanceAnimation(); // on to page 2, no link
        assertEquals("showStatus second page\n", said());
        // Turning to page 2, which has no link, updates the status and restores the default
        // cursor.
        assertEquals(Cursor.DEFAULT_CURSOR, host.getCursorType());
        b.mouseMove(null, 8, 8);
        assertEquals("showStatus second page\n", said());
        b.mouseExit(null, 0, 0);
        said();
        b.advanceAnimation();
        // After the mouse has left, page changes no longer print status.
        assertEquals("", said());
    }

    @Test
    public void overlayIsDrawnOverTheFrameAtItsPosition() throws Exception {
        set("frameImage", b.createImage(new MemoryImageSource(W, H, RGB, b.baseBuffer, 0, W)));
        BufferedImage overlay = new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB);
        // The overlay is filled white (asserted below) and placed at (10,7), so it covers x 10 to
        // 14 and y 7 to 10; (15,7) and (10,11) lie just outside.
        overlay.getGraphics().fillRect(0, 0, 5, 4);
        set("overlayImage", overlay);
        b.overlayX = 10;
        b.overlayY = 7;
        BufferedImage screen = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics g = screen.getGraphics();
        b.paint(g);
        assertEquals(0xffffff, screen.getRGB(10, 7) & 0xffffff);
        assertEquals(0xffffff, screen.getRGB(14, 10) & 0xffffff);
        assertEquals(BG, screen.getRGB(15, 7) & 0xffffff);
        assertEquals(BG, screen.getRGB(10, 11) & 0xffffff);
        // an animated overlay: each frame waits for its next frame
        b.waitOverlay = true;
        Thread frame = new Thread(() -> b.paint(g));
        frame.start();
        frame.join(200);
        // With waitOverlay set, paint blocks after 200 ms still waiting for the overlay's next
        // frame.
        assertTrue(frame.isAlive());
        b.imageUpdate(overlay, java.awt.image.ImageObserver.FRAMEBITS, 0, 0, 5, 4);
        frame.join(2000);
        assertFalse(frame.isAlive());
        // A FRAMEBITS update releases paint and leaves overlayLoaded false.
        assertFalse(b.overlayLoaded);
    }
}
