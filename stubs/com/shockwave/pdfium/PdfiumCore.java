// Stand-in for pdfium-android's com.shockwave.pdfium.PdfiumCore, because its native pdfium (JNI) code
// cannot run on the JVM here. Parsing goes to Apache PDFBox 2.0.x; pages render blank.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import com.shockwave.pdfium.util.Size;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

public class PdfiumCore {
    /** Open PDFBox documents, keyed by the handle stored in PdfDocument.mNativeDocPtr. */
    private static final Map<Long, PDDocument> DOCS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    public PdfiumCore(Context ctx) {}

    /** Reads the whole file behind the descriptor; the descriptor is closed by closeDocument. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // Not closed here: closing the stream would close the caller's descriptor.
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        in.getChannel().position(0);
        PdfDocument document = newDocument(in.readAllBytes(), password);
        document.parcelFileDescriptor = fd;
        return document;
    }

    /** Throws PdfPasswordException for a missing/wrong password, IOException for anything not a PDF. */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        PDDocument pd;
        try {
            pd = PDDocument.load(data, password == null ? "" : password);
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException(e.getMessage());
        }
        PdfDocument document = new PdfDocument();
        document.mNativeDocPtr = NEXT_HANDLE.getAndIncrement();
        DOCS.put(document.mNativeDocPtr, pd);
        return document;
    }

    public int getPageCount(PdfDocument doc) {
        return pd(doc).getNumberOfPages();
    }

    /** Records the page as open; returns a non-zero page handle. */
    public long openPage(PdfDocument doc, int pageIndex) {
        pd(doc).getPage(pageIndex); // fails for an index out of range, as opening a missing page does
        long handle = NEXT_HANDLE.getAndIncrement();
        doc.mNativePagesPtr.put(pageIndex, handle);
        return handle;
    }

    /** The page's media box in points (width/height swapped for a page rotated by 90 or 270). */
    public Size getPageSize(PdfDocument doc, int index) {
        PDPage page = pd(doc).getPage(index);
        PDRectangle box = page.getMediaBox();
        int w = Math.round(box.getWidth());
        int h = Math.round(box.getHeight());
        return page.getRotation() % 180 != 0 ? new Size(h, w) : new Size(w, h);
    }

    /** Draws nothing: this stand-in has no renderer, so pages render blank. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
            int drawSizeX, int drawSizeY, boolean renderAnnot) {}

    public void closeDocument(PdfDocument doc) {
        PDDocument pd = DOCS.remove(doc.mNativeDocPtr);
        doc.mNativePagesPtr.clear();
        try {
            if (pd != null) pd.close();
            if (doc.parcelFileDescriptor != null) doc.parcelFileDescriptor.close();
        } catch (IOException ignored) {
        }
        doc.parcelFileDescriptor = null;
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        PDDocumentInformation info = pd(doc).getDocumentInformation();
        COSDictionary dict = info.getCOSObject();
        PdfDocument.Meta meta = new PdfDocument.Meta();
        meta.title = orEmpty(info.getTitle());
        meta.author = orEmpty(info.getAuthor());
        meta.subject = orEmpty(info.getSubject());
        meta.keywords = orEmpty(info.getKeywords());
        meta.creator = orEmpty(info.getCreator());
        meta.producer = orEmpty(info.getProducer());
        meta.creationDate = orEmpty(dict.getString(COSName.CREATION_DATE));
        meta.modDate = orEmpty(dict.getString(COSName.MOD_DATE));
        return meta;
    }

    /** No outline support in this stand-in: always empty. */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    /** No link support in this stand-in: always empty. */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    /**
     * Maps a rect in page coordinates (points, origin bottom-left) to the device rect
     * (startX, startY, sizeX, sizeY) by plain scaling; the rotate argument is ignored.
     */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
            int sizeY, int rotate, RectF coords) {
        Size page = getPageSize(doc, pageIndex);
        float sx = (float) sizeX / page.getWidth();
        float sy = (float) sizeY / page.getHeight();
        return new RectF(startX + coords.left * sx, startY + (page.getHeight() - coords.top) * sy,
                startX + coords.right * sx, startY + (page.getHeight() - coords.bottom) * sy);
    }

    private static PDDocument pd(PdfDocument doc) {
        PDDocument pd = DOCS.get(doc.mNativeDocPtr);
        if (pd == null) throw new IllegalStateException("document is not open");
        return pd;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
