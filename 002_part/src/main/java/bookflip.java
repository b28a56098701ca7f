/*
 * Plays a looping book-style page turn over a set of equally sized page images, folding each page
 * along a moving diagonal with an optionally shaded curved band. init turns applet parameters into
 * canvas sizes, colours, a host check and a play sequence with two steps per page. start runs run
 * on its own thread, which loads and grabs every page's pixels, then per frame restores baseBuffer
 * into drawBuffer, lets advanceAnimation move the fold or place a page, calls one of eight turn
 * renderers, and pushes drawBuffer through an image producer into the back buffer and onto the
 * screen. baseBuffer holds the background with the last placed page, so each frame only has to
 * draw the moving page over it, and the mouse handlers read pageNumber, which advanceAnimation
 * keeps current, for status text, cursor and link.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Runnable supplies run for the animation thread; ImageObserver supplies imageUpdate, which the
 * overlay handling relies on.
 */
public class bookflip extends Applet implements Runnable, ImageObserver {
    /**
     * True when MemoryImageSource accepts setAnimated and setFullBufferUpdates; it decides whether
     * frames are sent with memorySource.newPixels or imageProducer.startProduction, and whether
     * awaitOverlay waits at all.
     */
    boolean animated;
    /**
     * Set from loadPages by run and kept across stop and start, so pages load only once; until it
     * is true paint draws a text label over the frame.
     */
    boolean loaded;
    
    /**
     * True between mouseEnter and mouseExit; advanceAnimation only rewrites the status line while
     * it is set.
     */
    boolean hovering;
    
    
    /**
     * Integer magnification: width and height are the applet size divided by it, and above 1 the
     * frame image is stretched back to canvasWidth by canvasHeight.
     */
    int scale=1;

    /**
     * Image over drawBuffer, produced either by memorySource or by imageProducer; paint and run
     * draw it into offImage.
     */
    private Image frameImage;
    /**
     * Only index 0 keeps its image after its pixels are grabbed; every later page image is flushed
     * and set to null in loadPages.
     */
    private Image[] pageImages;

    private Image overlayImage;
    /**
     * Set by imageUpdate when the overlay reports a finished frame, and cleared again by
     * drawOverlay after each wait.
     */
    boolean overlayLoaded;
    /**
     * Overlay position in canvas pixels; it is drawn on offGraphics after any scaling, so scale
     * does not move it.
     */
    int overlayX;
    int overlayY;
    

    final String placeholder=unscramble("");
    
    /**
     * Nearest enclosing Frame, found in init; only its cursor is changed.
     */
    Frame frame;
    
    
    /**
     * Number of frames between forced collections; with 0 the counter, which is at least 1 when
     * compared, never matches, so no collection is forced.
     */
    int gcInterval;
    int frameCounter=0;
    
    /**
     * Animation thread; stop sets it to null, which ends the loop in run.
     */
    Thread runner;

    /**
     * Time stamp shared by run, which uses it to shorten the first page hold by the load time, and
     * waitFrame, which uses it to pace frames.
     */
    long frameStart;
    /**
     * Milliseconds; run holds the first page this long and pauses this long after every placed
     * page.
     */
    int pageDelay;
    String pageDelayParam;
    Toolkit toolkit;
    
    /**
     * Clamped in init to the range Thread.MIN_PRIORITY..Thread.MAX_PRIORITY and applied to runner
     * at the start of run.
     */
    int threadPriority;
    String priorityParam;

    
    /**
     * Unscaled buffer size in pixels; every pixel array uses width as its row length.
     */
    int height;
    int width;

    /**
     * Scaled size of the back buffer; because of integer division it can be smaller than the
     * applet by up to scale-1 pixels in each direction.
     */
    int canvasHeight;
    int canvasWidth;
    /**
     * Rows of background left around the page; pageHeight is height minus this.
     */
    int bottomGap;
    
    /**
     * pageWidth always equals width, so a page spans full rows and can be copied as one contiguous
     * block.
     */
    int pageHeight;
    int pageWidth;
    /**
     * Index into pageData of the page being turned; a placement step in advanceAnimation leaves it
     * unchanged.
     */
    int pageIndex;
    int pageArea;
    
    /**
     * Rows above the page, half of bottomGap rounded down, so the page sits vertically centred.
     */
    int verticalOffset;
    
    int bufferSize;


    /**
     * Background colour packed as 0xRRGGBB.
     */
    int bgColor;

    /**
     * Pixels shown by frameImage; run overwrites it from baseBuffer at the start of each frame and
     * the turn renderers then paint the moving page on top.
     */
    int[] drawBuffer;
    /**
     * Copy of the page being turned, pageWidth pixels per row; advanceAnimation refills it
     * whenever it picks a new sequence step.
     */
    int[] pageBuffer;
    int[] spareBuffer;
    /**
     * Background colour plus the most recently placed page; it only changes in placePage, so
     * between placements each frame starts from the same picture.
     */
    int[] baseBuffer;
    
    
    /**
     * Fold position measured on x-y: page pixels with x-y at or below it lie flat, the next
     * curveSteps diagonals form the curved band, and larger values are mirrored.
     */
    int scrollPos;
    /**
     * Amount scrollPos moves per frame, in diagonals of x-y.
     */
    int scrollStep;
    String scrollStepParam;
    
    String scaleParam;
    
    /**
     * Canvas-sized back buffer; frame image, overlay and label are composed here and then copied
     * to the screen in one drawImage.
     */
    private Image offImage;
    private Graphics offGraphics; 
    
    
    /**
     * Extra milliseconds slept by waitFrame after each frame.
     */
    int frameDelay;
    String frameDelayParam;
    
    /**
     * One-based page shown to the user, recomputed from sequenceIndex in advanceAnimation; it
     * indexes pageLinks and statusTexts, so it must stay within 1..pageTotal.
     */
    int pageNumber=1;
    /**
     * Page for which mouseMove last set the status, so repeated moves over the same page do not
     * rewrite it.
     */
    int lastHoverPage;
    
    String gcIntervalParam;
    
    /**
     * Number of pages, counted from numbered parameters in init; at least 2 once init returns.
     */
    int pageTotal;
    /**
     * Next step to run; starting at 1 means the first step taken is the placement that follows the
     * first page's turn, since page 0 is already placed by loadPages.
     */
    int sequenceIndex=1;
    /**
     * Two steps per page: a turn and a placement.
     */
    int stepCount;

    /**
     * Step kinds: 0..3 turn with the fold moving right, 4..7 turn with the fold moving left (each
     * group selecting renderer 1..4), and 8 places a page into baseBuffer; sequenceArg holds the
     * page index for each step.
     */
    int[] sequenceType;
    int[] sequenceArg;

    /**
     * Selects the renderer in run (1..4); the initial 9 matches no case, so nothing is painted
     * over baseBuffer until the first turn starts.
     */
    int animType=9;
    
    /**
     * Width of the curved band in diagonals; init sets it to a multiple of 50 clamped to 50..500,
     * which keeps it even.
     */
    int curveSteps=50;
    /**
     * Half of curveSteps and the largest offset stored in curveDx and curveDy.
     */
    int curveRadius;
    
    /**
     * Offsets per band position added to a band pixel's destination, filled by buildCurve.
     */
    int[] curveDx;
    int[] curveDy;
  
    /**
     * Only one of these is used: memorySource when animated is true, imageProducer otherwise.
     */
    MemoryImageSource memorySource;
    anfy imageProducer;
        
    MediaTracker tracker;
    String[] imageUrls;
    /**
     * Pixels of every page, pageTotal rows of pageArea ints; placePage and advanceAnimation copy
     * from it.
     */
    int[][] pageData;
    
    /**
     * Result of awaitOverlay; when true drawOverlay waits for each new overlay frame before
     * drawing it.
     */
    boolean waitOverlay;
    
    /**
     * Turn state: -1 picks the next sequence step, 11 and 21 set the fold's start position, 1
     * moves the fold left and 2 moves it right until the turn ends.
     */
    int animState=-1;
    /**
     * Frames run so far; the pause after a placement is skipped while it is still 0.
     */
    int framesRun;
    
    Lware warningWindow;
    
    /**
     * True when the document has no host or one of the keys matches; when false mouseDown opens
     * warningWindow instead of following links.
     */
    boolean hostOk;
    
    /**
     * Darkness of the two halves of the shaded band; a shadeFirst of 0 makes run use the unshaded
     * renderers.
     */
    int shadeFirst;
    int shadeSecond;
    /**
     * Brightness factor per band position, 1.0 meaning unchanged, filled by buildCurve.
     */
    float[] shade;
    
    /**
     * When true mouseDown opens links in a frame named by a parameter rather than with the
     * one-argument showDocument.
     */
    boolean useTarget;
    String unusedValue1;
    String unusedValue2;
    
    /**
     * Link per page, empty when the parameter is absent; an empty link gives the default cursor
     * and a click does nothing.
     */
    String[] pageLinks;
    URL linkUrl;
    
    /**
     * Status line text per page, shown on hover and whenever the page changes.
     */
    String[] statusTexts;
    
    /**
     * Set by placePage; the next pass in run sleeps pageDelay and clears it, so every placed page
     * is held before the next turn.
     */
    boolean redrawPending;
  

    
    private final void holdStatus() {
        final String CRIPPLE_MSG = unscramble("");
        while (true) {
            showStatus(CRIPPLE_MSG);          
        }
    } 
    
    

    
    
    /**
     * Starts loading the overlay and, only when animated, wakes waiting threads and sleeps three
     * times 100 ms so imageUpdate can report a complete frame; the result becomes waitOverlay.
     * Without animation it returns false at once, so drawOverlay never waits.
     */
    public synchronized boolean awaitOverlay() {
        prepareImage(overlayImage,this);
        if (animated) {
            for (int x=0;x<3;x++) {
                notifyAll();
                Thread.yield();
                try {Thread.sleep(100);
                } catch (InterruptedException ex) {}
            }
        } else {return false;}
        return overlayLoaded;
    }
    
    /**
     * Writes page pageIndex into baseBuffer at its centred position. Since pageWidth equals width
     * the horizontal part is 0 and the copy is one contiguous run: with width 200, height 150 and
     * bottomGap 10, pageHeight is 140 and the page starts at 5*200=1000, filling rows 5 to 144.
     */
    public void placePage(int pageIndex) {
        int offset=(width-pageWidth)/2 + (height-pageHeight)/2 *width;
        int[] pageData= bookflip.this.pageData[pageIndex];
        int[] baseBuffer= bookflip.this.baseBuffer;
        int pageArea=bookflip.this.pageArea;
        for (int x=0;x<pageArea; x++)
        baseBuffer[x+offset]=pageData[x];
        // Returning to -1 makes the next advanceAnimation pick the following step, and
        // redrawPending makes run hold this page for pageDelay first.
        animState=-1;
        redrawPending=true;
    }
    
    
    /**
     * Fills curveDx and curveDy with a quarter circle of radius curveRadius, angles running from
     * 1.5π to just below 2π in steps of π/(2*curveSteps). With curveSteps 50 and radius 25,
     * position 0 gives dx 0 and dy 0, and position 25 (angle 1.75π) gives dx (int)17.68=17 and dy
     * (int)(25-17.68)=7.
     */
    public void buildCurve() {
        curveRadius=curveSteps/2;
        curveDx=new int[curveSteps];
        curveDy=new int[curveSteps];
        double angleIncrement=Math.PI/ (curveSteps*2);
        for (int x=0; x<curveSteps; x++) {
            curveDx[x]=(int)(curveRadius*Math.cos(angleIncrement*x + Math.PI*1.5));
            curveDy[x]=(int)(curveRadius + curveRadius * Math.sin(angleIncrement*x+ Math.PI*1.5));
        }
        float factor;
        shade=new float[curveSteps];
        // curveSteps is always even here, so the two halves fill every entry.
        int shaderLength=curveSteps/2;
        factor=(float)((double)shadeFirst/(double)shaderLength);
        // First pass: brightness falls linearly from 1.0 by shadeFirst/255 over the half;
        // shadeFirst 63 over 25 entries gives factor 2.52 and shade[24]=(255-60.48)/255≈0.763.
        for (int x=0; x<shaderLength; x++) {
            shade[x]=((255-x*factor)/255);
        }
        // Mirrors the first half into the second, so the band brightens back to 1.0 at its last
        // position: shade[25]=shade[24] and shade[49]=shade[0].
        for (int x=shaderLength-1; x>-1; x--) {
            shade[shaderLength+x]=shade[shaderLength-x-1];
        }
        // Rewrites only the first half with the lighter shadeSecond ramp, leaving the mirrored
        // darker ramp in the second half; shadeSecond 42 gives shade[24]≈0.842.
        factor=(float)((double)shadeSecond/(double)shaderLength);
        for (int x=0; x<shaderLength; x++) {
            shade[x]=((255-x*factor)/255);
        }
    }
    
    /**
     * Releases the overlay image, the back buffer and its Graphics, and sets those fields to null.
     */
    public void destroy() {
        if (overlayImage!=null) overlayImage.flush();
        overlayImage=null;
        if (offImage!=null) offImage.flush();
        offImage=null;
        if (offGraphics!=null) offGraphics.dispose();
        offGraphics=null;
        System.gc();
    }

    
    /**
     * Called once per frame by run. In state -1 it starts the next sequence step, then it moves
     * scrollPos for the current turn; a finished turn returns to -1 so the next call starts
     * another step.
     */
    public void advanceAnimation() {
        if (animState==-1) {
            // Types 0..3 start a rightward turn and 4..7 a leftward one, each group mapping to
            // animType 1..4; type 8 places its page at once and leaves pageIndex as it was.
            switch (sequenceType[sequenceIndex]){
                case 0:
                    animState=21;
                    animType=1;
                    pageIndex=sequenceArg[sequenceIndex];
                    break;
                case 1:
                    animState=21;
                    animType=2;
                    pageIndex=sequenceArg[sequenceIndex];
                    break;
                case 2:
                    animState=21;
                    animType=3;
                    pageIndex=sequenceArg[sequenceIndex];
                    break;
                case 3:
                    animState=21;
                    animType=4;
                    pageIndex=sequenceArg[sequenceIndex];
                    break;
                case 4:
                    animState=11;
                    animType=1;
                    pageIndex=sequenceArg[sequenceIndex];
                    break;
                case 5:
                    animState=11;
                    animType=2;
                    pageIndex=sequenceArg[sequenceIndex];
                    break;
                case 6:
                    animState=11;
                    animType=3;
                    pageIndex=sequenceArg[sequenceIndex];
                    break;
                case 7:
                    animState=11;
                    animType=4;
                    pageIndex=sequenceArg[sequenceIndex];
                    break;
                case 8:
                    placePage(sequenceArg[sequenceIndex]);
                    break; 
            }
            // pageNumber comes from the step that will run next: with 3 pages (6 steps), after
            // step 1 runs sequenceIndex is 2 and pageNumber becomes 2; after step 5 it wraps to 0
            // and pageNumber becomes 1.
            sequenceIndex++;
            if (sequenceIndex>=stepCount) {
                sequenceIndex=0;
            }
            pageNumber=(sequenceIndex / 2) +1;
            if (hovering==true) {
                showStatus(statusTexts[pageNumber-1]);
            }
            
            // The cursor follows whether the new page has a link, matching mouseEnter.
            if(pageLinks[pageNumber-1].equalsIgnoreCase("")==false) {
                frame.setCursor(java.awt.Frame.HAND_CURSOR);
            } else {
                frame.setCursor(java.awt.Frame.DEFAULT_CURSOR);
            }
            
            // pageBuffer is refilled even after a placement step, so the renderers always read the
            // page named by pageIndex.
            int[] pageData= bookflip.this.pageData[pageIndex];
            int[] pageBuffer= bookflip.this.pageBuffer;
            int pageArea=bookflip.this.pageArea;
            for (int x=0;x<pageArea; x++) pageBuffer[x]=pageData[x];
        }
        // The start states set scrollPos and fall straight into the moving state in the same call,
        // so a turn's first frame has already moved by one scrollStep.
        if (animState==11) {
            scrollPos=pageWidth; //line passes right side
            animState=1;
        }
        // Example with pageWidth 200, pageHeight 140 and scrollStep 4: scrollPos runs 196, 192 and
        // so on, and the turn ends on the frame it drops below -280, the 121st.
        if (animState==1) {
            scrollPos-=scrollStep;
            if (scrollPos<-2*pageHeight) {
                animState=-1;
            }
        }
        if (animState==21) {
            scrollPos=-2*pageHeight;
            animState=2;
        }
        // Rightward mirror of the leftward case: from -2*pageHeight up until scrollPos passes
        // width; with width 200, pageHeight 140 and scrollStep 4 this also takes 121 frames.
        if (animState==2) {
            scrollPos+=scrollStep;
            if (scrollPos>width) {
                animState=-1;
            }
        }
    }
    

    /**
     * Loads an image named relative to the document base and blocks until its width is known,
     * returning null when every attempt fails. It first reads the resolved URL's text through
     * getResourceAsStream in 512-byte chunks and builds the image from the bytes; if that yields
     * nothing it retries, alternating Toolkit.getImage and Applet.getImage, each waited on with a
     * MediaTracker, until one loads without error or the counter reaches 5.
     */
    synchronized Image loadImage(String fileName) {
        Image sourceImage=null;
        URL sourceUrl=null;
        // A name that cannot form a URL returns null before any loading.
        try { sourceUrl = new URL(getDocumentBase(), fileName);
        } catch (MalformedURLException ex) {return null;}
    
        int bytesRead=0;
        byte[] readBuffer=new byte[512];
        ByteArrayOutputStream imageBuffer=null;
        try {
            InputStream imageInputStream = getClass().getResourceAsStream(sourceUrl.toString());
            if (imageInputStream!=null) {
                imageBuffer=new ByteArrayOutputStream(1024);
                boolean isDone=false;
                byte[] data=null;
                try {
                    while (!isDone) {
                        bytesRead=imageInputStream.read(readBuffer,0,512);
                        if (bytesRead!=-1) {
                            imageBuffer.write(readBuffer,0,bytesRead);
                            imageBuffer.flush();
                        } else {
                            isDone=true;
                        }
                    }
                    data=imageBuffer.toByteArray();
                    imageBuffer.close();
                    imageInputStream.close();
                } catch (IOException ex) {data=null;}
                System.gc();
                if (data!=null) {
                    sourceImage=getToolkit().createImage(data);
                    prepareImage(sourceImage,this);
                }
            }
        } catch (java.lang.NoSuchMethodError ex2) {}
        catch (java.lang.SecurityException ex) {}

        if (sourceImage==null) {
            int x=0;
            while (x<5) {
                try {
                    // Even attempts use the default toolkit, odd ones the applet's own getImage.
                    if (x%2==0) {
                        sourceImage=Toolkit.getDefaultToolkit().getImage(sourceUrl);
                    } else {
                        sourceImage=this.getImage(sourceUrl);
                    }
                    x++;
                    MediaTracker tracker=new MediaTracker(this);
                    notifyAll();
                    Thread.currentThread().yield();
                    try {
                        tracker.addImage(sourceImage,0);
                        tracker.waitForID(0);
                    } catch (InterruptedException ex) {sourceImage=null;}
                    if (tracker.isErrorID(0)) {
                        sourceImage=null;
                    }
                    else {x=6;}
                } catch (java.lang.NullPointerException ex2) {System.gc();}
            }
        }
        // On failure the status message naming the file is repeated 25 times at 250 ms, about 6.25
        // seconds, before null is returned; loadPages then gives up.
        if (sourceImage==null) {
            for (int count = 0 ; count < 25 ; count++ ) {
                showStatus(new StringBuffer(unscramble("")).append(fileName).append(unscramble("")).toString());
                try {             
                    Thread.currentThread().sleep(250);
                    } catch (InterruptedException e) {} 
                }
            return sourceImage;
        }
        // A width below 0 means the size is not known yet; callers read getWidth and getHeight
        // right after, so this waits in 100 ms sleeps until it is.
        while (sourceImage.getWidth(this)<0) {
            notifyAll();
            Thread.currentThread().yield();
            try {Thread.currentThread().sleep(100);
            } catch (InterruptedException e) {};
        }
        return sourceImage;
    }


    /**
     * Only an overlay update whose flags are exactly FRAMEBITS, with no other bit combined, sets
     * overlayLoaded. Returning true for every image keeps all updates coming, which an animated
     * overlay needs for each new frame.
     */
    public boolean imageUpdate(Image image, int infoflags, int left, int top, int width, int height) {
        if (image==overlayImage) {
            if (infoflags==ImageObserver.FRAMEBITS) {
                overlayLoaded=true;
            }
            return true;
        } else {
            return true;   
        }
    }
 
    /**
     * Reads the applet parameters and builds every buffer and the play sequence before start runs.
     * Numeric parameters go through Integer.valueOf, and several missing ones become an empty
     * string first, which Integer.valueOf rejects with a NumberFormatException that ends init.
     */
    public void init()  {
        // addNotify creates the applet's peer now, which createImage for the back buffer needs.
        setLayout(null);
        addNotify();
        toolkit = getToolkit();
        int index=0;

        String secretCode=null;
        String parameter=null;
        
       
        // This parameter must be present and equal a fixed value; otherwise init stays in the
        // status loop and never returns.
        parameter=getParameter(unscramble(""));
        secretCode=parameter;
        if (secretCode==null) {
            while (true) {
                showStatus(unscramble(""));
            }
        } else if (secretCode.equals(unscramble(""))==false) {
            while (true) {
                showStatus(unscramble(""));
            }
        }
        // The host check only applies when the document came from a host; with an empty host, as
        // for a local file, hostOk is set directly.
        String rebuiltHost=getDocumentBase().getHost();
        if (rebuiltHost.length()!=0) {
            parameter=getParameter(unscramble(""));
            secretCode=parameter;
            // Key strings of 10 characters or fewer are ignored and hostOk stays false.
            if (secretCode!=null && secretCode.equals("")==false && secretCode.length()>10) {
                // keys are separated by '+', each one a scrambled host name followed by an 8-digit checksum
                int keyCount=1;
                try {
                    for (int x=0; x<secretCode.length(); x++) {
                        if (secretCode.charAt(x)=='+') {
                            keyCount++;
                        }
                    }
                } catch (StringIndexOutOfBoundsException ex) {}
                // keyEnds holds each key's end: the index of each '+', and the string length for
                // the last key.
                int[] keyEnds=new int[keyCount];
                if (keyCount==1) {
                    keyEnds[0]=secretCode.length();
                } else {
                    int keyNumber=0;
                    try {
                        for (int x=0; x<secretCode.length(); x++) {
                            if (secretCode.charAt(x)=='+') {
                                keyEnds[keyNumber]=x;
                                keyNumber++;
                            }
                        }
                    } catch (StringIndexOutOfBoundsException ex) {}
                    keyEnds[keyNumber]=secretCode.length();
                }
                String[] keys=new String[keyCount];
                int keyStart=0;
                // Key x runs from just after the previous '+' to keyEnds[x]; for "ab+cd" the keys
                // are "ab" and "cd".
                for (int x=0; x<keyCount; x++) {
                    try {
                        keys[x]=secretCode.substring(keyStart,keyEnds[x]);
                    } catch (StringIndexOutOfBoundsException ex) {}
                    keyStart=keyEnds[x]+1;
                }
                for (int x=0; x<keyCount; x++) {
                    // The last 8 characters are the checksum and the rest is the encoded host; the
                    // deprecated getBytes keeps the low byte of each char.
                    int hostLength=keys[x].length()-8;
                    byte[] hostBytes=new byte[hostLength];
                    byte[] checkBytes=new byte[8];
                    keys[x].getBytes(0,hostLength,hostBytes,0);
                    keys[x].getBytes(hostLength,hostLength+8,checkBytes,0);
                    // The decode shift starts at hostLength%7 and grows by hostLength%3 after each
                    // character, restarting at 1 once above 7; for a 12-character host it starts
                    // at 5 with step 0, so every character moves back by 5.
                    int rotation=hostLength%7;
                    int rotationStep=hostLength%3;
                    for (int y=0; y<hostLength; y++) {
                        byte b=hostBytes[y];
                        // Digits, upper-case and lower-case letters are shifted back within their
                        // own range by shiftChar; '-' and '.' swap; other bytes stay as they are.
                        if (b>=48 && b<=57) {
                            hostBytes[y]=shiftChar(b,rotation,48,57);
                        } else if (b>=65 && b<=90) {
                            hostBytes[y]=shiftChar(b,rotation,65,90);
                        } else if (b>=97 && b<=122) {
                            hostBytes[y]=shiftChar(b,rotation,97,122);
                        } else if (b==45) {
                            hostBytes[y]=46;
                        } else if (b==46) {
                            hostBytes[y]=45;
                        }
                        if ((rotation+=rotationStep)>7) {
                            rotation=1;
                        }
                    }
                    // Each checksum character is lowered by 52 for the first four and by 55 for
                    // the last four, so it must sit that far above the ASCII digit it is compared
                    // with.
                    int evenSum=0;
                    int oddSum=0;
                    for (int y=0; y<4; y++) {
                        checkBytes[y]-=52;
                    }
                    for (int y=4; y<8; y++) {
                        checkBytes[y]-=55;
                    }
                    // The two sums add the decoded host bytes at even and at odd positions; their
                    // decimal text, four characters each, forms the expected checksum.
                    for (int y=0; y<hostLength; y+=2) {
                        evenSum+=hostBytes[y];
                    }
                    for (int y=1; y<hostLength; y+=2) {
                        oddSum+=hostBytes[y];
                    }
                    String evenText=String.valueOf(evenSum);
                    String oddText=String.valueOf(oddSum);
                    while (evenText.length()<4) {
                        evenText=new StringBuffer("").append(evenText).toString();
                    }
                    while (oddText.length()<4) {
                        oddText=new StringBuffer("").append(oddText).toString();
                    }
                    // Only the first four characters of each sum's text are copied, so the
                    // comparison uses at most four digits per sum.
                    byte[] sumBytes=new byte[8];
                    evenText.getBytes(0,4,sumBytes,0);
                    oddText.getBytes(0,4,sumBytes,4);
                    // A key counts when both its checksum and its decoded host match, the host
                    // ignoring case; one matching key is enough, and later keys cannot clear
                    // hostOk.
                    if (new String(sumBytes,0).equals(new String(checkBytes,0)) && rebuiltHost.equalsIgnoreCase(new String(hostBytes,0))) {
                        hostOk=true;
                    }
                }
            }
        } else {
            hostOk=true;
        }
        // useTarget is set when a parameter equals a fixed value, ignoring case; mouseDown then
        // passes a target frame name to showDocument.
        if (unscramble("").equalsIgnoreCase(getParameter(unscramble("")))) {
            useTarget=true;
        }
        frameDelayParam=getParameter(unscramble(""));
        if (frameDelayParam==null){ frameDelayParam="";}
        // frameDelay has no default: an absent parameter becomes an empty string here.
        frameDelay=Integer.valueOf(frameDelayParam).intValue();

        //frame variables
        loaded=false;
        Container container = null;
        // Walks up the container chain and stops at the first Frame.
        for (container = this.getParent(); container instanceof Frame == false; container = container.getParent());
        frame = (java.awt.Frame) container;
        // The wait cursor stays until run sets the cursor after loading.
        frame.setCursor(java.awt.Frame.WAIT_CURSOR);

        // The overlay is loaded only for a non-empty name, and its position is read only if
        // loading succeeded, so overlayX and overlayY stay 0 otherwise.
        parameter=getParameter(unscramble(""));
        if(parameter!=null) {
           if (parameter.equalsIgnoreCase("")==false) {
                overlayImage=loadImage(parameter);
                if (overlayImage!=null) {
                    parameter=getParameter(unscramble(""));
                    secretCode=parameter;
                    if (secretCode==null){ secretCode="";}
                    overlayX=Integer.valueOf(secretCode).intValue();
        
                    parameter=getParameter(unscramble(""));
                    secretCode=parameter;
                    if (secretCode==null){ secretCode="";}
                    overlayY=Integer.valueOf(secretCode).intValue();          
                }
            } 
        }
        
        scaleParam=getParameter(unscramble(""));
        secretCode=scaleParam;
         if (secretCode==null){
                secretCode="";
            }
        scaleParam=secretCode;

        scrollStepParam=getParameter(unscramble(""));
        secretCode=scrollStepParam;
        if (secretCode==null){
                secretCode="";
            }
        scrollStepParam=secretCode;

        pageDelayParam=getParameter(unscramble(""));
        secretCode=pageDelayParam;
        if (secretCode==null){
                // Of these three values only the page delay has a default when absent.
                secretCode=unscramble("");
            }
        pageDelayParam=secretCode;

        // scale is a divisor further down, so a value of 0 ends init with an ArithmeticException.
        scale=Integer.valueOf(scaleParam).intValue();
        scrollStep=Integer.valueOf(scrollStepParam).intValue();
        pageDelay=Integer.valueOf(pageDelayParam).intValue();

        gcIntervalParam=getParameter(unscramble(""));
        priorityParam=getParameter(unscramble(""));
        // absent, no collection is forced and the thread runs at normal priority
        if (gcIntervalParam==null){ gcIntervalParam="0";}
        // Priority defaults to normal; both values are then clamped, the interval to at least 0
        // and the priority into the thread priority range.
        if (priorityParam==null){ priorityParam=String.valueOf(Thread.NORM_PRIORITY);}

        gcInterval=Integer.valueOf(gcIntervalParam).intValue();
        threadPriority=Integer.valueOf(priorityParam).intValue();

        if (gcInterval<0) gcInterval=0;
        if (threadPriority>Thread.MAX_PRIORITY) threadPriority=Thread.MAX_PRIORITY;
        else if(threadPriority<Thread.MIN_PRIORITY) threadPriority=Thread.MIN_PRIORITY;

        pageTotal=1;
        // Counts numbered page parameters from 1 until the first missing number: with 1, 2 and 3
        // present the loop stops at 4 and pageTotal ends at 3. A gap ends the count, so pages
        // after it are ignored.
        while (getParameter(new StringBuffer(unscramble("")).append(String.valueOf(pageTotal)).toString())!=null ){
            pageTotal++;
        }
        pageTotal--;
        
        // at least two pages are needed
        if (pageTotal<=1) { 
            while (true) {
                showStatus(unscramble(""));
            }
        }
        imageUrls=new String[pageTotal];
    
        pageLinks=new String[pageTotal];
        statusTexts=new String[pageTotal];
        // One extra slot repeats the first page's transition type, so the sequence builder can
        // read the following page's type for the last page too.
        int[] shiftInt=new int[pageTotal+1];

        while (index<pageTotal) {
            parameter=getParameter(new StringBuffer(unscramble("")).append(String.valueOf(index+1)).toString());
            imageUrls[index]=parameter;
            index++;
        }
        index=0;
        while (index<pageTotal) {
            // Links default to empty, while status texts are stored as given and may be null; the
            // transition type is required and parsed as an integer.
            parameter=getParameter(new StringBuffer(unscramble("")).append(String.valueOf(index+1)).toString());
            if (parameter==null){ parameter="";}
            pageLinks[index]=parameter;
            parameter=getParameter(new StringBuffer(unscramble("")).append(String.valueOf(index+1)).toString());
            statusTexts[index]=parameter;
            parameter=getParameter(new StringBuffer(unscramble("")).append(String.valueOf(index+1)).toString());
            shiftInt[index]=Integer.valueOf(parameter).intValue();
            index++;
        }
        shiftInt[pageTotal]=shiftInt[0];
        // bottomGap is assigned again further down from another parameter, and only that later
        // value reaches pageHeight.
        gcIntervalParam=getParameter(unscramble(""));
        secretCode=gcIntervalParam;
        if (secretCode==null){
                secretCode="";
            }
        bottomGap=Integer.valueOf(secretCode).intValue();

        gcIntervalParam=getParameter(unscramble(""));
        secretCode=gcIntervalParam;
        if (secretCode==null){
                secretCode="";
            }
        // The band width is 50 times the parameter, clamped: 3 gives 150, 0 or a negative value
        // gives 50, and 20 gives 500.
        curveSteps=(Integer.valueOf(secretCode).intValue())*curveSteps;
        if (curveSteps>500) {
            curveSteps=500;
        } else if (curveSteps<50) {
            curveSteps=50;
        }
        
        gcIntervalParam=getParameter(unscramble(""));
        secretCode=gcIntervalParam;
        if (secretCode==null){
                secretCode="";
            }
        // shadeFirst is 64 times the parameter minus 1, floored at 0; 2 gives 127 and shadeSecond
        // (int)(127/1.5)=84, while 0 gives 0, which turns shading off.
        shadeFirst=((Integer.valueOf(secretCode).intValue())*64-1);
        if (shadeFirst<0){shadeFirst=0;}
        shadeSecond=(int)(shadeFirst/1.5F);

        gcIntervalParam=getParameter(unscramble(""));
        secretCode=gcIntervalParam;
        if (secretCode==null){
                secretCode="";
            }
        int red=Integer.valueOf(secretCode).intValue();
        
        gcIntervalParam=getParameter(unscramble(""));
        secretCode=gcIntervalParam;
        if (secretCode==null){
                secretCode="";
            }
        int green=Integer.valueOf(secretCode).intValue();
 
        gcIntervalParam=getParameter(unscramble(""));
        secretCode=gcIntervalParam;
        if (secretCode==null){
                secretCode=unscramble("");
            }
   
        // Red, green and blue are packed as 0xRRGGBB without range checks, so each is expected in
        // 0..255; a larger value spills into the neighbouring channel.
        bgColor=red<<16 |  green<<8   | Integer.valueOf(secretCode).intValue();

        gcIntervalParam=getParameter(unscramble(""));
        secretCode=gcIntervalParam;
        if (secretCode==null){
                secretCode="";
            }
        bottomGap=Integer.valueOf(secretCode).intValue();

        // Example: a 401x300 applet with scale 2 gives a 200x150 buffer and a 400x300 canvas,
        // leaving one column unused.
        width=this.size().width / scale;
        height=this.size().height / scale;

        canvasWidth=width*scale;
        canvasHeight=height*scale;

        // Pages always take the full buffer width; only their height is reduced by bottomGap.
        pageWidth=width;
        pageHeight=height-bottomGap;

        bufferSize=width*height;
        pageArea=pageWidth*pageHeight;
        verticalOffset=(height-pageHeight)/2;

        baseBuffer=new int[bufferSize];
        // baseBuffer starts as plain background; loadPages then places the first page into it.
        for (int x=0;x<bufferSize; x++) baseBuffer[x]=bgColor; 

        drawBuffer=new int[bufferSize];
        try {
        System.arraycopy(baseBuffer,0,drawBuffer,0,bufferSize);
        } catch (ArrayIndexOutOfBoundsException ex){
        } catch (ArrayStoreException ex2){}

        // The 24-bit DirectColorModel reads only the low three bytes of each int, so the top byte
        // in drawBuffer has no effect.
        memorySource= new MemoryImageSource
                 (width, height,
                 new DirectColorModel(24, 0xff0000, 0xff00, 0xff),drawBuffer,0,width);

        // A system property chooses whether MemoryImageSource is used: a value starting with a
        // given prefix skips it, and a SecurityException substitutes a fixed value.
        secretCode="";
        try {
            secretCode=System.getProperty(unscramble(""));
        } catch (SecurityException sec) {
            secretCode=unscramble("");
        }
        if (secretCode.startsWith(unscramble(""))==true) {
            memorySource=null;
        } else {
            // On runtimes without setAnimated and setFullBufferUpdates the NoSuchMethodError
            // selects the other producer.
            try {
                memorySource.setAnimated(true);
                memorySource.setFullBufferUpdates(true);
                frameImage = this.createImage(memorySource);
                memorySource.newPixels();
                animated=true;
            } catch (NoSuchMethodError method) {
                animated=false;
            }
        }
        // The fallback producer is built over the same drawBuffer with the same colour model, so
        // the renderers do not depend on which one is in use.
        if (animated==false) {
            memorySource=null;

            imageProducer = new anfy
            (width, height,
            new DirectColorModel(24, 0xff0000, 0xff00, 0xff),drawBuffer,0,width);
            frameImage = this.createImage(imageProducer);
        }

        index=0;
        int step=0;  
        stepCount=pageTotal*2;
        sequenceType=new int[stepCount];
        sequenceArg=new int[stepCount];
        int shiftA;
        int shiftB;
        // For page i, step 2i turns a page and step 2i+1 places one. A type below 4 turns page i
        // itself, otherwise the previous page (the last one for i=0); the placement puts page i
        // when the next page's type is below 4, otherwise page i+1 (page 0 after the last). Types
        // 0, 5, 2 for three pages give steps (0,0), (8,1), (5,0), (8,1), (2,2), (8,2).
        while (index<pageTotal ){
            shiftA=shiftInt[index];
            shiftB=shiftInt[index+1];
            
            sequenceType[step]=shiftA;
            if (shiftA<4) {
                sequenceArg[step++]=index;
            } else {
                    if (index>0){
                        sequenceArg[step++]=index-1;
                    } else {
                        sequenceArg[step++]=pageTotal-1;
                    }
            }
            
            sequenceType[step]=8;
            if (shiftB<4) {
                sequenceArg[step++]=index;
            } else { 
                if (index<pageTotal-1){
                    sequenceArg[step++]=index+1;
                } else {
                    sequenceArg[step++]=0;
                }    
            }
            index++;
        }
        shiftInt=null;
           try {
           // The back buffer uses the scaled canvas size; if it cannot be made, offImage stays
           // null and a status message is shown.
           offImage = this.createImage(canvasWidth, canvasHeight);
           offGraphics = offImage.getGraphics();
           } catch (Exception ex){ 
               offImage=null;
               showStatus(unscramble(""));
           }
        // Without a matching host a hidden warning window is built now, for mouseDown to show.
        if (hostOk==false) {
            Label warningLabel =  new Label(unscramble(""));
            warningWindow=new Lware(this.getAppletContext(),warningLabel);
            warningWindow.setTitle(unscramble(""));
            warningWindow.hide(); 
        } 
    }

    
    
    /**
     * Loads every page in order, grabs its pixels into pageData and shows page 0 as soon as it is
     * ready, returning false when a page cannot be loaded or grabbed.
     */
    private final synchronized boolean loadPages() {
        tracker= new MediaTracker(this);
        pageImages=new Image[pageTotal];
        pageImages[0]=null;
        int[] pageWidths= new int[pageTotal];
        int[] pageHeights= new int[pageTotal];
        // One scratch array receives each grab and is then copied into that page's row of
        // pageData.
        int[] pageData= new int[pageArea];
        this.pageData= new int[pageTotal][pageArea];
        pageBuffer= new int[pageArea];
        spareBuffer= new int[pageArea];

        for (int x=0; x<pageTotal; x++) {
            showStatus(new StringBuffer(unscramble("")).append(String.valueOf(x+1)).toString());
            pageImages[x]=this.loadImage(imageUrls[x]);
        if (pageImages[x]==null) { 
            showStatus(new StringBuffer(unscramble("")).append(String.valueOf(x+1)).toString());
            return false; 
            }
            pageWidths[x]=pageImages[x].getWidth(this);
            pageHeights[x]=pageImages[x].getHeight(this);
            
            if (x!=0) {
                // Every page must have the same size as the one before it; otherwise the thread
                // shows a message and keeps yielding without returning.
                if (pageWidths[x]!=pageWidths[x-1] || pageHeights[x]!=pageHeights[x-1]) {
                    showStatus(unscramble(""));
                    while (true)  {
                        Thread.currentThread().yield();
                    }
                }
            }
            if (!this.readPixels(pageImages[x],pageData)) return false;
            // The first page's image is kept in pageImages; later images are released once their
            // pixels are copied.
            if (x!=0) {
                pageImages[x].flush();
                pageImages[x]=null;
            }
            System.gc();
            for (int y=0; y<pageArea; y++) {
                this.pageData[x][y]=pageData[y];
            }
            // Page 0 is pushed to the screen right away, so it is visible while the remaining
            // pages load.
            if (x==0){
                placePage(0);
                    try {
                        System.arraycopy(baseBuffer,0,drawBuffer,0,bufferSize);
                    } catch (ArrayIndexOutOfBoundsException ex) {
                    } catch (ArrayStoreException ex2) {}
                            
                if (animated) { 
                    memorySource.newPixels();
                    } else {
                        imageProducer.startProduction(imageProducer.getConsumer());
                    }
                this.repaint();
            }
        }
        pageData=null;
        pageWidths=null;
        pageHeights=null;
        return true;
    }

/**
 * Without a matching host every click raises the warning window. Otherwise a non-empty link for
 * the current page is resolved against the document base and opened; a malformed one only sets a
 * status message.
 */
public final boolean mouseDown(Event e, int x, int y) {
    if (hostOk==false){
        warningWindow.show();
        warningWindow.toFront();
        warningWindow.requestFocus();
    
    } else {
        
        linkUrl=null;
        if(pageLinks[pageNumber-1].equalsIgnoreCase("")==false) {
            showStatus(new StringBuffer(unscramble("")).append(String.valueOf(pageNumber)).toString());
            try {
                linkUrl=new URL(getDocumentBase(),pageLinks[pageNumber-1]);
            } catch (MalformedURLException ex3) {
                showStatus(unscramble(""));  
                return true;        
            }
            if (linkUrl!=null) {
                if (useTarget) {
                    // The target frame name is read from a parameter on each click.
                    this.getAppletContext().showDocument(linkUrl,getParameter(unscramble("")));
                } else {
                    this.getAppletContext().showDocument(linkUrl);
                }
            }
        }
    }
    return true;
}

/**
 * Sets cursor and status for the current page and marks hovering so advanceAnimation keeps the
 * status current.
 */
public final boolean mouseEnter(Event e, int x, int y) {
    if(pageLinks[pageNumber-1].equalsIgnoreCase("")==false) {
        frame.setCursor(java.awt.Frame.HAND_CURSOR);
    } else {
        frame.setCursor(java.awt.Frame.DEFAULT_CURSOR);
    }
    hovering=true;
    showStatus(statusTexts[pageNumber-1]);
    return true;
}

/**
 * Clearing hovering stops advanceAnimation from writing page texts to the status line.
 */
public final boolean mouseExit(Event e, int x, int y) {
    hovering=false;
    showStatus("");
    return true;
}

/**
 * Writes the status only when the page changed since the previous move.
 */
public final boolean mouseMove(Event e, int x, int y) { 
    if (lastHoverPage!=pageNumber){
        showStatus(statusTexts[pageNumber-1]);
    }
    lastHoverPage=pageNumber;
    return true;
}
    

    /**
     * Copies the pageWidth by pageHeight region at the image's top-left into pixels, with a row
     * length of pageWidth. A failed grab, an interruption or an ABORT status shows a message and
     * returns false.
     */
    private boolean readPixels(Image image,int[] pixels) {
        PixelGrabber grabber = new PixelGrabber(image,0,0,pageWidth,pageHeight,pixels,0,pageWidth);
        try {
	    if (!grabber.grabPixels()) {
                showStatus(unscramble(""));
                return false;
            }
        } catch (InterruptedException ex) {
            showStatus(unscramble(""));
            return false;
        }        
        if ((grabber.status() & ImageObserver.ABORT)!=0) {
            showStatus(unscramble(""));
            return false;
        }
        return true;
    }

    /**
     * Draws pageBuffer into drawBuffer folded along the diagonal x-y=scrollPos. Each page pixel
     * (x,y) with x-y at most scrollPos is copied flat to (x, y+verticalOffset); the next
     * curveSteps diagonals form the band and are displaced by curveDx and curveDy; pixels beyond
     * the band are reflected, so the folded part appears mirrored across the band.
     */
    public void turnPlain() {
        int x=0;
        int y=0;
        int z=0;
        int curveEnd=scrollPos+curveSteps;
        // curveXOffset and curveYOffset put the reflection line at x-y=scrollPos+curveRadius, the
        // middle of the band.
        int curveXOffset=scrollPos+curveRadius; 
        int curveYOffset=curveRadius-scrollPos-curveSteps+verticalOffset; 
        final int HEIGHT_1;
        final int WIDTH=width;
        final int PAGE_HEIGHT=pageHeight;
        final int PAGE_WIDTH=pageWidth;
        final int SCROLL_POS=scrollPos;
        final int CURVE_STEPS=curveSteps;
        final int VERTICAL_OFFSET=verticalOffset;
        final int[] DRAW_BUFFER=drawBuffer;
        final int[] PAGE_BUFFER=pageBuffer;
        final int[] CURVE_DX=curveDx;
        final int[] CURVE_DY=curveDy;
  
        // Rows run bottom to top and columns left to right; where two source pixels land on the
        // same destination, the one visited later wins.
        HEIGHT_1=height-1;
        for (y=HEIGHT_1;y>-1;y--) {
            for (x=0;x<WIDTH;x++){
                if ((x-y)>SCROLL_POS) {
                  if ((x-y)>curveEnd){
                    // Reflection across x-y=c, with c=scrollPos+curveRadius, sends (x,y) to (y+c,
                    // x-c); curveYOffset equals -c plus verticalOffset because curveSteps is twice
                    // curveRadius. With scrollPos 10 and radius 25, (100,20) lands at (55,65)
                    // before verticalOffset is added.
                    final int pointX=y+curveXOffset;
                    final int pointY=x+curveYOffset;
                    
                    // The bounds test drops any pixel whose source lies outside the page or whose
                    // destination lies outside the buffer.
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=pointX+pointY*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[x+y*PAGE_WIDTH];
                        }
                    } 
                  } else {
                    // position runs from 1 to curveSteps here, since x-y is above scrollPos and at
                    // most curveEnd, so the offsets used are 1..curveSteps-1.
                    final int position=x-y-SCROLL_POS;
                    // past the end of the curve nothing is drawn
                    if (position>CURVE_STEPS-1) {
                            z=-1; } 
                                else {
                    // Destination column is y+scrollPos+curveDx and row y+curveDy+verticalOffset:
                    // with scrollPos 10, radius 25 and position 25 (dx 17, dy 7), row 20 maps to
                    // (47,27) before the offset.
                    z=y+SCROLL_POS+CURVE_DX[position];
                    final int pointX=z;
                    final int pointY=y+CURVE_DY[position]+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position2=pointX+pointY*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position2]=PAGE_BUFFER[x+y*PAGE_WIDTH];
                        }
                    }
                    }
                  }
                } else {
                    // Flat part: a straight copy shifted down by verticalOffset.
                    final int pointX=x;
                    final int pointY=y+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=pointX+pointY*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[x+y*PAGE_WIDTH];
                        }
                    }
                }
            }
        }
    } 
    
    
    /**
     * turnPlain with page and destination both read bottom-up: source row PAGE_HEIGHT-1-y goes to
     * screen row HEIGHT-1-pointY. With an even bottomGap that puts source row s at screen row
     * s+verticalOffset, as in turnPlain, so the page stays upright and only the fold is mirrored
     * top to bottom.
     */
    public void turnMirrorY() {
        int x=0;
        int y=0;
        int z=0;
        int curveEnd=scrollPos+curveSteps;
        int curveXOffset=scrollPos+curveRadius; 
        int curveYOffset=curveRadius-scrollPos-curveSteps+verticalOffset; 
        final int HEIGHT_1;
        final int WIDTH=width;
        final int PAGE_HEIGHT=pageHeight;
        final int PAGE_WIDTH=pageWidth;
        final int SCROLL_POS=scrollPos;
        final int CURVE_STEPS=curveSteps;
        final int HEIGHT=height;
        final int VERTICAL_OFFSET=verticalOffset;
        final int[] DRAW_BUFFER=drawBuffer;
        final int[] PAGE_BUFFER=pageBuffer;
        final int[] CURVE_DX=curveDx;
        final int[] CURVE_DY=curveDy;
        
        // Rows start at pageHeight-1; the other renderers start at height-1 but skip rows past the
        // page in their bounds test.
        HEIGHT_1=PAGE_HEIGHT-1;
        for (y=HEIGHT_1;y>-1;y--) {
            for (x=0;x<WIDTH;x++){
                if ((x-y)>SCROLL_POS) {
                  if ((x-y)>curveEnd){
                    final int pointX=y+curveXOffset;
                    final int pointY=x+curveYOffset;
                    
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=pointX+(HEIGHT-pointY-1)*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH];
                        }
                    } 
                  } else {
                    final int position=x-y-SCROLL_POS;
                    if (position>CURVE_STEPS-1) {
                            z=-1; } 
                                else {
                    z=y+SCROLL_POS+CURVE_DX[position];
                    final int pointX=z;
                    final int pointY=y+CURVE_DY[position]+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position2=pointX+(HEIGHT-1-pointY)*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position2]=PAGE_BUFFER[x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH];
                        }
                    }
                    }
                  }
                } else {
                    final int pointX=x;
                    final int pointY=y+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=pointX+(HEIGHT-pointY-1)*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH];
                        }
                    }
                }
            }
        }
    }
    
    /**
     * turnPlain with both axes reversed on source and destination: page column pageWidth-1-x is
     * written at width-1-pointX, and rows as in turnMirrorY. Since pageWidth equals width the page
     * stays in place and the fold is turned half a turn.
     */
    public void turnMirrorXY() {
        int x=0;
        int y=0;
        int z=0;
        int curveEnd=scrollPos+curveSteps;
        int curveXOffset=scrollPos+curveRadius; 
        int curveYOffset=curveRadius-scrollPos-curveSteps+verticalOffset; 
        final int HEIGHT_1;
        final int WIDTH=width;
        final int PAGE_HEIGHT=pageHeight;
        final int PAGE_WIDTH=pageWidth;
        final int SCROLL_POS=scrollPos;
        final int CURVE_STEPS=curveSteps;
        final int HEIGHT=height;
        final int VERTICAL_OFFSET=verticalOffset;
        final int MIRROR_WIDTH=WIDTH-1;
        final int MIRROR_PAGE_WIDTH=PAGE_WIDTH-1;
        final int[] DRAW_BUFFER=drawBuffer;
        final int[] PAGE_BUFFER=pageBuffer;
        final int[] CURVE_DX=curveDx;
        final int[] CURVE_DY=curveDy;
  
        HEIGHT_1=height-1;
        for (y=HEIGHT_1;y>-1;y--) {
            for (x=0;x<WIDTH;x++){
                if ((x-y)>SCROLL_POS) {
                  if ((x-y)>curveEnd){
                    final int pointX=y+curveXOffset;
                    final int pointY=x+curveYOffset;
                    
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=MIRROR_WIDTH-pointX+(HEIGHT-pointY-1)*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[MIRROR_PAGE_WIDTH-x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH];
                        }
                    } 
                  } else {
                    final int position=x-y-SCROLL_POS;
                    if (position>CURVE_STEPS-1) {
                            z=-1; } 
                                else {
                    z=y+SCROLL_POS+CURVE_DX[position];
                    final int pointX=z;
                    final int pointY=y+CURVE_DY[position]+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position2=MIRROR_WIDTH-pointX+(HEIGHT-pointY-1)*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position2]=PAGE_BUFFER[MIRROR_PAGE_WIDTH-x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH];
                        }
                    }
                    }
                  }
                } else {
                    final int pointX=x;
                    final int pointY=y+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=MIRROR_WIDTH-pointX+(HEIGHT-pointY-1)*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[MIRROR_PAGE_WIDTH-x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH];
                        }
                    }
                }
            }
        }
    }
    
    /**
     * turnPlain with columns reversed on both sides: page column pageWidth-1-x lands at
     * width-1-pointX, the same column since the widths are equal, so only the fold is mirrored
     * left to right.
     */
    public void turnMirrorX() {
        int x=0;
        int y=0;
        int z=0;
        int curveEnd=scrollPos+curveSteps;
        int curveXOffset=scrollPos+curveRadius; 
        int curveYOffset=curveRadius-scrollPos-curveSteps+verticalOffset; 
        final int HEIGHT_1;
        final int WIDTH=width;
        final int PAGE_HEIGHT=pageHeight;
        final int PAGE_WIDTH=pageWidth;
        final int SCROLL_POS=scrollPos;
        final int CURVE_STEPS=curveSteps;
        final int VERTICAL_OFFSET=verticalOffset;
        final int MIRROR_WIDTH=WIDTH-1;
        final int MIRROR_PAGE_WIDTH=PAGE_WIDTH-1;
        final int[] DRAW_BUFFER=drawBuffer;
        final int[] PAGE_BUFFER=pageBuffer;
        final int[] CURVE_DX=curveDx;
        final int[] CURVE_DY=curveDy;
  
        HEIGHT_1=height-1;
        for (y=HEIGHT_1;y>-1;y--) {
            for (x=0;x<WIDTH;x++){
                if ((x-y)>SCROLL_POS) {
                  if ((x-y)>curveEnd){
                    final int pointX=y+curveXOffset;
                    final int pointY=x+curveYOffset;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=MIRROR_WIDTH-pointX+(pointY)*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[MIRROR_PAGE_WIDTH-x+y*PAGE_WIDTH];
                        }
                    } 
                  } else {
                    final int position=x-y-SCROLL_POS;
                    if (position>CURVE_STEPS-1) {
                            z=-1; } 
                                else {
                    z=y+SCROLL_POS+CURVE_DX[position];
                    final int pointX=z;
                    final int pointY=y+CURVE_DY[position]+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position2=MIRROR_WIDTH-pointX+pointY*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position2]=PAGE_BUFFER[MIRROR_PAGE_WIDTH-x+y*PAGE_WIDTH];
                        }
                    }
                    }
                  }
                } else {
                    final int pointX=x;
                    final int pointY=y+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=MIRROR_WIDTH-pointX+pointY*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[MIRROR_PAGE_WIDTH-x+y*PAGE_WIDTH];
                        }
                    }
                }
            }
        }
    }
    
    
    /**
     * Composes the frame, the overlay and, while pages load, a label with a one-pixel black shadow
     * into offImage, then copies it to the screen. With scale above 1 it first waits until the
     * scaled frame image is ready.
     */
    public final void paint(Graphics g) {
        if (frameImage!=null) {
            if (scale==1) { 
                offGraphics.drawImage(frameImage,0,0,this);
            } else {
                waitFrameImage();
                offGraphics.drawImage(frameImage,0,0,canvasWidth,canvasHeight,this);
            }
            if (overlayImage!=null) drawOverlay();
            if (!loaded) {
                offGraphics.setColor(Color.black);
                offGraphics.drawString(unscramble(""),canvasWidth/2-26+1,canvasHeight/2+2+1);
                offGraphics.setColor(Color.white);        
                offGraphics.drawString(unscramble(""),canvasWidth/2-26,canvasHeight/2+2);
            } 
            g.drawImage(offImage,0,0,this);
        }
    }
    

    /**
     * With waitOverlay set, blocks in 8 ms sleeps until imageUpdate reports a new overlay frame,
     * then clears the flag so the next call waits for the frame after it; this ties each drawn
     * frame to a new overlay frame.
     */
    public synchronized void drawOverlay() {
        if (waitOverlay) {
            notifyAll();
            if (!overlayLoaded) {
                do {
                    Thread.currentThread().yield();
                    try {
                        Thread.currentThread().sleep(8);
                    } catch (InterruptedException e) {}
                } while (!overlayLoaded);
            }
            overlayLoaded=false;    
        }
        
        offGraphics.drawImage(overlayImage,overlayX,overlayY,this);
    }
    
    /**
     * Requests the frame image at canvas size and spins until checkImage reports FRAMEBITS,
     * ALLBITS, ERROR or ABORT, the bits in 0xf0.
     */
    public synchronized void waitFrameImage() {
        int imageStatus=0;
        prepareImage(frameImage,canvasWidth,canvasHeight,this);
        notifyAll();
        do {
            Thread.currentThread().yield();
            imageStatus=checkImage(frameImage,canvasWidth,canvasHeight,this);
        } while ((imageStatus&0xf0)==0); 
    }
    
    /**
     * Same wait as waitFrameImage, for the first page image at canvas size.
     */
    public synchronized void waitFirstPage() {
        int imageStatus=0;
        prepareImage(pageImages[0],canvasWidth,canvasHeight,this);
        notifyAll();
        do {
            Thread.currentThread().yield();
            imageStatus=checkImage(pageImages[0],canvasWidth,canvasHeight,this);
        } while ((imageStatus&0xf0)==0);
    }

    /**
     * Animation thread body: builds the curve tables, loads pages if needed, holds the first page
     * for what remains of pageDelay, then loops until runner is null, one frame per pass.
     */
    public void run() {
        pageNumber=1;
        runner.setPriority(threadPriority);
        showStatus("");
        buildCurve();
        frameStart=System.currentTimeMillis(); 
        if (!loaded) {
            loaded=loadPages();
            if (!loaded) {
                showStatus(unscramble(""));
                stop();
                return;
            }
        }
        showStatus("");
        scrollPos=pageWidth;
        System.gc();
        repaint();
        // Load time counts toward the first hold: with pageDelay 3000 and 1200 ms spent since
        // frameStart it sleeps 1800 ms, and not at all once loading took longer.
        long waitDelay=pageDelay-(System.currentTimeMillis()-frameStart);
        if (waitDelay>0) {
            try {
                Thread.sleep(waitDelay);
               } catch (InterruptedException e) {};
        }
        // The screen Graphics is taken once and reused for every frame.
        java.awt.Graphics graphics=getGraphics();
        if (overlayImage!=null && !waitOverlay) {
            waitOverlay=awaitOverlay();
        }
        if(pageLinks[pageNumber-1].equalsIgnoreCase("")==false) {
            frame.setCursor(java.awt.Frame.HAND_CURSOR);
        } else {
            frame.setCursor(java.awt.Frame.DEFAULT_CURSOR);
        }
 
        while (runner!=null ) {
            // A page placed in the previous pass is held for pageDelay before anything else moves.
            if (redrawPending==true && framesRun>0) {
                
                try {
                Thread.sleep(pageDelay);
                }
               catch (InterruptedException e) {};
                redrawPending=false;
            }
            framesRun++;

            try {
                // Each frame starts from baseBuffer, so the previous frame's turning page is
                // erased.
                System.arraycopy(baseBuffer,0,drawBuffer,0,bufferSize);
            } catch (ArrayIndexOutOfBoundsException ex){
            } catch (ArrayStoreException ex2){}
            advanceAnimation();
            
            // Shading only changes band pixels; a shadeFirst of 0 selects the renderers without
            // the per-channel multiply.
            if (shadeFirst>0){
            switch (animType) {
                case 1:
                    turnShadedPlain();
                    break;
                case 2:
                    turnShadedMirrorY();
                    break;
                case 3:
                    turnShadedMirrorXY();
                    break;
                case 4:
                    turnShadedMirrorX();
                    break;
                }
            } else {
            switch (animType) {
                case 1:
                    turnPlain();
                    break;
                case 2:
                    turnMirrorY();
                    break;
                case 3:
                    turnMirrorXY();
                    break;
                case 4:
                    turnMirrorX();
                    break;
                }
            }
            frameCounter++;
            // With gcInterval 5 a collection runs on every fifth frame.
            if (frameCounter==gcInterval) {
                System.gc();
                frameCounter=0;
            }
            // Tells the image producer that drawBuffer changed, before frameImage is drawn.
            if (animated) {
                memorySource.newPixels();
            } else {
                imageProducer.startProduction(imageProducer.getConsumer());
            }

            if (scale==1) { 
                offGraphics.drawImage(frameImage,0,0,this);
            } else {
                waitFrameImage();
                offGraphics.drawImage(frameImage,0,0,canvasWidth,canvasHeight,this);
            }
            if (overlayImage!=null) drawOverlay();
            graphics.drawImage(offImage,0,0,this);
            waitFrame();
        }
    }
    /**
     * Moves a byte down by the given shift within the inclusive range from the third to the fourth
     * argument, wrapping from below the bottom to the top. '1' (49) shifted by 4 in 48..57 gives
     * 45, below 48, so the result is 57-(48-45-1)=55, '7'; it wraps only once.
     */
    byte shiftChar(int charSpare,int rotatorSpare,int intSpare, int rotation2) {
       final int charInt=charSpare-rotatorSpare;
       if (charInt>=intSpare) {
            return (byte)charInt;
       } else {
            return (byte)(rotation2-(intSpare-charInt-1));
       }
    }
    
    /**
     * turnPlain with the band shaded: each band pixel's red, green and blue are scaled by
     * shade[position] and masked back into their own byte, so with shade 0.5 the pixel 0x80C040
     * becomes 0x406020. Flat and folded parts are copied unchanged.
     */
    public void turnShadedPlain() {
        int x=0;
        int y=0;
        int z=0;
        int curveEnd=scrollPos+curveSteps;
        int curveXOffset=scrollPos+curveRadius; 
        int curveYOffset=curveRadius-scrollPos-curveSteps+verticalOffset; 
        final int HEIGHT_1;
        final int WIDTH=width;
        final int PAGE_HEIGHT=pageHeight;
        final int PAGE_WIDTH=pageWidth;
        final int SCROLL_POS=scrollPos;
        final int CURVE_STEPS=curveSteps;
        final int VERTICAL_OFFSET=verticalOffset;
        final int[] DRAW_BUFFER=drawBuffer;
        final int[] PAGE_BUFFER=pageBuffer;
        final float[] SHADE=shade;
        final int[] CURVE_DX=curveDx;
        final int[] CURVE_DY=curveDy;
        HEIGHT_1=height-1;
        for (y=HEIGHT_1;y>-1;y--) {
            for (x=0;x<WIDTH;x++){
                if ((x-y)>SCROLL_POS) {
                  if ((x-y)>curveEnd){
                    final int pointX=y+curveXOffset;
                    final int pointY=x+curveYOffset;
                    
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=pointX+pointY*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[x+y*PAGE_WIDTH];
                        }
                    } 
                  } else {
                    final int position=x-y-SCROLL_POS;
                    if (position>CURVE_STEPS-1) {
                            z=-1; } 
                                else {
                    z=y+SCROLL_POS+CURVE_DX[position];
                    final int pointX=z;
                    final int pointY=y+CURVE_DY[position]+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position2=pointX+pointY*WIDTH;
                        if (y>-1 && x>-1) {
                            final int target=x+y*PAGE_WIDTH;
                            // The mask clears bits the product pushes below the channel:
                            // 0x810000*0.5=0x408000 becomes 0x400000.
                            final int targetR=((int)((PAGE_BUFFER[target]&0x00ff0000)*SHADE[position]))&0x00ff0000;
                            final int targetG=((int)((PAGE_BUFFER[target]&0x0000ff00)*SHADE[position]))&0x0000ff00;
                            final int targetB=((int)((PAGE_BUFFER[target]&0x000000ff)*SHADE[position]))&0x000000ff;
                            DRAW_BUFFER[position2]=(targetR|targetG|targetB);
                        }
                    }
                    }
                  }
                } else {
                    final int pointX=x;
                    final int pointY=y+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=pointX+pointY*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[x+y*PAGE_WIDTH];
                        }
                    }
                }
            }
        }
    } 
    
    /**
     * turnMirrorY with the band shaded as in turnShadedPlain.
     */
    public void turnShadedMirrorY() {
        int x=0;
        int y=0;
        int z=0;
        int curveEnd=scrollPos+curveSteps;
        int curveXOffset=scrollPos+curveRadius; 
        int curveYOffset=curveRadius-scrollPos-curveSteps+verticalOffset; 
        final int HEIGHT_1;
        final int WIDTH=width;
        final int PAGE_HEIGHT=pageHeight;
        final int PAGE_WIDTH=pageWidth;
        final int SCROLL_POS=scrollPos;
        final int CURVE_STEPS=curveSteps;
        final int HEIGHT=height;
        final int VERTICAL_OFFSET=verticalOffset;
        final int[] DRAW_BUFFER=drawBuffer;
        final int[] PAGE_BUFFER=pageBuffer;
        final float[] SHADE=shade;
        final int[] CURVE_DX=curveDx;
        final int[] CURVE_DY=curveDy;

        HEIGHT_1=PAGE_HEIGHT-1;
        for (y=HEIGHT_1;y>-1;y--) {
            for (x=0;x<WIDTH;x++){
                if ((x-y)>SCROLL_POS) {
                  if ((x-y)>curveEnd){
                    final int pointX=y+curveXOffset;
                    final int pointY=x+curveYOffset;
                    
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=pointX+(HEIGHT-pointY-1)*WIDTH;
                        if (y>-1 && x>-1) {
                            DRAW_BUFFER[position]=PAGE_BUFFER[x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH];
                        }
                    } 
                  } else {
                    final int position=x-y-SCROLL_POS;
                    if (position>CURVE_STEPS-1) {
                            z=-1; } 
                                else {
                    z=y+SCROLL_POS+CURVE_DX[position];
                    final int pointX=z;
                    final int pointY=y+CURVE_DY[position]+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position2=pointX+(HEIGHT-1-pointY)*WIDTH;
                        if (y>-1 && x>-1) {
                            final int target=x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH;
                            final int targetR=((int)((PAGE_BUFFER[target]&0x00ff0000)*SHADE[position]))&0x00ff0000;
                            final int targetG=((int)((PAGE_BUFFER[target]&0x0000ff00)*SHADE[position]))&0x0000ff00;
                            final int targetB=((int)((PAGE_BUFFER[target]&0x000000ff)*SHADE[position]))&0x000000ff;
                            DRAW_BUFFER[position2]=(targetR|targetG|targetB);

                        }
                    }
                    }
                  }
                } else {
                    final int pointX=x;
                    final int pointY=y+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=pointX+(HEIGHT-pointY-1)*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH];
                        }
                    }
                }
            }
        }
    }
    
    /**
     * turnMirrorXY with the band shaded; the shade index is the band position and is not mirrored.
     */
    public void turnShadedMirrorXY() {
        int x=0;
        int y=0;
        int z=0;
        int curveEnd=scrollPos+curveSteps;
        int curveXOffset=scrollPos+curveRadius; 
        int curveYOffset=curveRadius-scrollPos-curveSteps+verticalOffset; 
        final int HEIGHT_1;
        final int WIDTH=width;
        final int PAGE_HEIGHT=pageHeight;
        final int PAGE_WIDTH=pageWidth;
        final int SCROLL_POS=scrollPos;
        final int CURVE_STEPS=curveSteps;
        final int HEIGHT=height;
        final int VERTICAL_OFFSET=verticalOffset;
        final int MIRROR_WIDTH=WIDTH-1;
        final int MIRROR_PAGE_WIDTH=PAGE_WIDTH-1;
        final int[] DRAW_BUFFER=drawBuffer;
        final int[] PAGE_BUFFER=pageBuffer;
        final float[] SHADE=shade;
        final int[] CURVE_DX=curveDx;
        final int[] CURVE_DY=curveDy;
  
        HEIGHT_1=height-1;
        for (y=HEIGHT_1;y>-1;y--) {
            for (x=0;x<WIDTH;x++){
                if ((x-y)>SCROLL_POS) {
                  if ((x-y)>curveEnd){
                    final int pointX=y+curveXOffset;
                    final int pointY=x+curveYOffset;
                    
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=MIRROR_WIDTH-pointX+(HEIGHT-pointY-1)*WIDTH;
                        if (y>-1 && x>-1) {
                            DRAW_BUFFER[position]=PAGE_BUFFER[MIRROR_PAGE_WIDTH-x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH];
                        }
                    } 
                  } else {
                    final int position=x-y-SCROLL_POS;
                    if (position>CURVE_STEPS-1) {
                            z=-1; } 
                                else {
                    z=y+SCROLL_POS+CURVE_DX[position];
                    final int pointX=z;
                    final int pointY=y+CURVE_DY[position]+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position2=MIRROR_WIDTH-pointX+(HEIGHT-pointY-1)*WIDTH;
                        if (y>-1 && x>-1) {
                            final int target=MIRROR_PAGE_WIDTH-x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH;
                                    final int targetR=((int)((PAGE_BUFFER[target]&0x00ff0000)*SHADE[position]))&0x00ff0000;
                                    final int targetG=((int)((PAGE_BUFFER[target]&0x0000ff00)*SHADE[position]))&0x0000ff00;
                                    final int targetB=((int)((PAGE_BUFFER[target]&0x000000ff)*SHADE[position]))&0x000000ff;
                                    DRAW_BUFFER[position2]=(targetR|targetG|targetB);
                        }
                    }
                    }
                  }
                } else {
                    final int pointX=x;
                    final int pointY=y+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=MIRROR_WIDTH-pointX+(HEIGHT-pointY-1)*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[MIRROR_PAGE_WIDTH-x+(PAGE_HEIGHT-1-y)*PAGE_WIDTH];
                        }
                    }
                }
            }
        }
    }
    
    /**
     * turnMirrorX with the band shaded as in turnShadedPlain.
     */
    public void turnShadedMirrorX() {
        int x=0;
        int y=0;
        int z=0;
        int curveEnd=scrollPos+curveSteps;
        int curveXOffset=scrollPos+curveRadius; 
        int curveYOffset=curveRadius-scrollPos-curveSteps+verticalOffset; 
        final int HEIGHT_1;
        final int WIDTH=width;
        final int PAGE_HEIGHT=pageHeight;
        final int PAGE_WIDTH=pageWidth;
        final int SCROLL_POS=scrollPos;
        final int CURVE_STEPS=curveSteps;
        final int VERTICAL_OFFSET=verticalOffset;
        final int MIRROR_WIDTH=WIDTH-1;
        final int MIRROR_PAGE_WIDTH=PAGE_WIDTH-1;
        final int[] DRAW_BUFFER=drawBuffer;
        final int[] PAGE_BUFFER=pageBuffer;
        final float[] SHADE=shade;
        final int[] CURVE_DX=curveDx;
        final int[] CURVE_DY=curveDy;
  
        HEIGHT_1=height-1;
        for (y=HEIGHT_1;y>-1;y--) {
            for (x=0;x<WIDTH;x++){
                if ((x-y)>SCROLL_POS) {
                  if ((x-y)>curveEnd){
                    final int pointX=y+curveXOffset;
                    final int pointY=x+curveYOffset;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=MIRROR_WIDTH-pointX+(pointY)*WIDTH;
                        if (y>-1 && x>-1) {
                            DRAW_BUFFER[position]=PAGE_BUFFER[MIRROR_PAGE_WIDTH-x+y*PAGE_WIDTH];
                        }
                    } 
                  } else {
                    final int position=x-y-SCROLL_POS;
                    if (position>CURVE_STEPS-1) {
                            z=-1; } 
                                else {
                    z=y+SCROLL_POS+CURVE_DX[position];
                    final int pointX=z;
                    final int pointY=y+CURVE_DY[position]+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position2=MIRROR_WIDTH-pointX+pointY*WIDTH;
                        if (y>-1 && x>-1) {
                            final int target=MIRROR_PAGE_WIDTH-x+(y*PAGE_WIDTH);
                            final int targetR=((int)((PAGE_BUFFER[target]&0x00ff0000)*SHADE[position]))&0x00ff0000;
                            final int targetG=((int)((PAGE_BUFFER[target]&0x0000ff00)*SHADE[position]))&0x0000ff00;
                            final int targetB=((int)((PAGE_BUFFER[target]&0x000000ff)*SHADE[position]))&0x000000ff;
                            DRAW_BUFFER[position2]=(targetR|targetG|targetB);
                        }
                    }
                    }
                  }
                } else {
                    final int pointX=x;
                    final int pointY=y+VERTICAL_OFFSET;
                    if ((pointX<PAGE_WIDTH && pointX>-1) && (pointY<HEIGHT_1+1 
                     && pointY>-1) && (x<PAGE_WIDTH && x>-1) && (y<PAGE_HEIGHT
                     && y>-1)) {
                        final int position=MIRROR_WIDTH-pointX+pointY*WIDTH;
                        if (y>-1 && x>-1) {
                                DRAW_BUFFER[position]=PAGE_BUFFER[MIRROR_PAGE_WIDTH-x+y*PAGE_WIDTH];
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a thread only when none is held, so a second start call does not add another loop.
     */
    public void start() {
        if (runner==null) {
            runner=new Thread(this);
            runner.start();
        }
    }
    /**
     * Stops the animation thread with Thread.stop and clears runner; a later start creates a fresh
     * thread, and since loaded stays true the pages are not loaded again.
     */
    public void stop() {
        if (runner!=null) {
            if(runner.isAlive()==true) {
                runner.stop();
            }
        }
        runner=null;
    }
    /**
     * Goes straight to paint without clearing first; paint covers the canvas with offImage.
     */
    public final void update(Graphics g) {
        paint(g);
    }

    /**
     * Pads each frame to at least 10 ms since frameStart, or sleeps 1 ms when it already took
     * longer, then resets frameStart and sleeps frameDelay. Because frameStart is reset before
     * that sleep, frameDelay counts toward the next frame: with frameDelay 20 the next frame is
     * already past 10 ms and only sleeps 1 ms.
     */
    public synchronized void waitFrame() {
        Thread.currentThread().yield();
        // toolkit.sync flushes pending drawing to the display before the frame is timed.
        toolkit.sync();
        long endFrame=10-(System.currentTimeMillis()-frameStart); 
        if (endFrame>0) {
            try {
                Thread.currentThread().sleep(endFrame);
            } catch (InterruptedException e) {}
        } else {
            try {
            Thread.currentThread().sleep(1);
            } catch (InterruptedException e) {}
        }
        
        frameStart=System.currentTimeMillis();
        try {
            Thread.currentThread().sleep(frameDelay);
        } catch (InterruptedException e) {}
    }
    /**
     * Turns a scrambled literal back into text: each character is lowered by the map character at
     * the same index modulo the map length, and results at or below 0 are raised by 127.
     */
    private static String unscramble(String scrambled) {
        char[] scrambledArray=scrambled.toCharArray();
        char[] scrambleMap="".toCharArray();
        int scrambledLength=scrambledArray.length;
        int shiftLength=scrambleMap.length;
        for (int i=0; i<scrambledLength; i++) {
            int x=i%shiftLength;
            int shifted=scrambledArray[i]-scrambleMap[x];
            if (shifted<=0) shifted+=127;
            scrambledArray[i]=(char) shifted;
        }
        return new String (scrambledArray);
    }
}
