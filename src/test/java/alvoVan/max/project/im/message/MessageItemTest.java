/*
 * Checks MessageItem's plain Java behaviour without Android: mapping kind names to numbers,
 * choosing a preview from mixed actions and texts, building a semicolon-joined history, the read
 * flag and the sort order by send time.
 */
package alvoVan.max.project.im.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class MessageItemTest {

    @Test
    public void kindPreviewHistoryReadAndOrder() {
        MessageItem item = new MessageItem();
        // "ALERT" maps to 3, an unrecognised name also ends at 3, and "friend_hint" maps to 6.
        item.parseKind("ALERT");
        assertEquals(3, item.getKind());
        item.parseKind("unknown");
        assertEquals(3, item.getKind());
        item.parseKind("friend_hint");
        assertEquals(6, item.getKind());

        // A fresh item has no preview. After a link, an image and two texts, the preview is the
        // first text, so neither the link's text nor a later text takes its place.
        assertNull(item.getPreview());
        LinkAction link = new LinkAction();
        link.setText("link");
        item.addAction(link);
        item.addAction(new ImageAction());
        item.addText("first");
        item.addText("second");
        assertEquals("first", item.getPreview());

        // Each append puts a semicolon before the value, so the history starts with one: "a" then
        // "b" gives ";a;b".
        item.appendHistory("a");
        item.appendHistory("b");
        assertEquals(";a;b", item.getHistory());

        assertFalse(item.isRead());
        item.markRead();
        assertTrue(item.isRead());

        // Send times of 2000, 3000 and 1000 ms sort to 3000, 2000, 1000, so the natural order puts
        // the newest item first.
        List<MessageItem> items = new ArrayList<MessageItem>();
        for (long t : new long[] {2000, 3000, 1000}) {
            MessageItem m = new MessageItem();
            m.setSendTime(new Date(t));
            items.add(m);
        }
        Collections.sort(items);
        assertEquals(3000, items.get(0).getSendTime().getTime());
        assertEquals(1000, items.get(2).getSendTime().getTime());
    }
}
