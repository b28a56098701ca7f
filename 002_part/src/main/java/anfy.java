// The image producer bookflip uses where MemoryImageSource cannot animate. Made like
// MemoryImageSource over the shared pixel buffer; each startProduction sends the consumer the
// buffer's current pixels as one whole frame, so each call shows the latest buffer.
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

public class anfy implements ImageProducer {
    int width;
    int height;
    ColorModel model;
    int[] pixels;
    int offset;
    int scansize;

    ImageConsumer consumer;

    public anfy(int width, int height, ColorModel model, int[] pixels, int offset, int scansize) {
        this.width=width;
        this.height=height;
        this.model=model;
        this.pixels=pixels;
        this.offset=offset;
        this.scansize=scansize;
    }

    // the consumer that createImage registered
    public ImageConsumer getConsumer() {
        return consumer;
    }

    public void addConsumer(ImageConsumer ic) {
        consumer=ic;
    }

    public boolean isConsumer(ImageConsumer ic) {
        return ic==consumer;
    }

    public void removeConsumer(ImageConsumer ic) {
        if (ic==consumer) consumer=null;
    }

    // no consumer yet (the image not drawn so far): nothing to send
    public void startProduction(ImageConsumer ic) {
        if (ic==null) return;
        consumer=ic;
        ic.setDimensions(width,height);
        ic.setColorModel(model);
        ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT|ImageConsumer.COMPLETESCANLINES|ImageConsumer.SINGLEPASS);
        ic.setPixels(0,0,width,height,model,pixels,offset,scansize);
        ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
    }

    // the pixels always go top-down, left-right
    public void requestTopDownLeftRightResend(ImageConsumer ic) {
    }
}
