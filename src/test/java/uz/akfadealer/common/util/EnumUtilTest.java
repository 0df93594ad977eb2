/*
 * Checks that EnumUtil turns enum constants into entries holding ordinal, name, text and color.
 * Text comes from the enum_text bundle and color from an optional enum_color bundle. The tests
 * cover single entries and the whole-class, given-list, map and name-filtered forms.
 */
package uz.akfadealer.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import uz.akfadealer.common.util.constants.Project;
import uz.akfadealer.common.util.constants.RequestSenderApp;

class EnumUtilTest {

    private final ResourceBundle texts = ResourceBundle.getBundle("enum_text");
    private final ResourceBundle colors = ResourceBundle.getBundle("enum_color");

    private static List<String> names(List<EnumUtil> entries) {
        return entries.stream().map(EnumUtil::getName).collect(Collectors.toList());
    }

    @Test
    void createsEntriesFromTextAndColorBundles() {
        EnumUtil mobile = EnumUtil.create(RequestSenderApp.MOBILE, texts, colors);
        assertEquals(0, mobile.getOrdinal());
        assertEquals("MOBILE", mobile.getName());
        assertEquals("Mobile app", mobile.getText());
        assertEquals("#2e7d32", mobile.getColor());

        // Without a color bundle the color is null; UNKNOWN below has text but no color key, and
        // also gets null rather than an exception.
        assertNull(EnumUtil.create(RequestSenderApp.BROWSER, texts).getColor());
        EnumUtil unknown = EnumUtil.create(RequestSenderApp.UNKNOWN, texts, colors);
        assertEquals("Unknown", unknown.getText());
        assertNull(unknown.getColor());

        // Text is required: a constant with no key in enum_text throws MissingResourceException.
        assertThrows(MissingResourceException.class, () -> EnumUtil.create(Project.AKFADEALER_API, texts));
    }

    @Test
    void listsMapsAndFilters() {
        List<EnumUtil> all = EnumUtil.list(RequestSenderApp.class, texts, colors);
        // Entries follow declaration order, so MOBILE is ordinal 0 and BROWSER, at index 1, has
        // the blue color.
        assertEquals(Arrays.asList("MOBILE", "BROWSER", "UNKNOWN"), names(all));
        assertEquals("#1565c0", all.get(1).getColor());

        // A given list keeps its own order and its duplicates, so UNKNOWN appears twice.
        List<EnumUtil> given = EnumUtil.list(Arrays.asList(RequestSenderApp.UNKNOWN, RequestSenderApp.MOBILE, RequestSenderApp.UNKNOWN), texts);
        assertEquals(Arrays.asList("UNKNOWN", "MOBILE", "UNKNOWN"), names(given));

        Map<String, EnumUtil> byName = EnumUtil.map(RequestSenderApp.class, texts, colors);
        assertEquals(3, byName.size());
        assertEquals("Browser", byName.get("BROWSER").getText());

        Map<Integer, EnumUtil> byOrdinal = EnumUtil.mapOrdinal(RequestSenderApp.class, texts);
        assertEquals(3, byOrdinal.size());
        assertEquals("UNKNOWN", byOrdinal.get(2).getName());

        // Results come in enum order, not in the order of the names, and NONE is skipped because
        // no constant has it. An empty name list means no filter, so all three entries are
        // returned.
        List<EnumUtil> filtered = EnumUtil.listByName(RequestSenderApp.class, texts, colors, Arrays.asList("UNKNOWN", "BROWSER", "NONE"));
        assertEquals(Arrays.asList("BROWSER", "UNKNOWN"), names(filtered));
        assertEquals(3, EnumUtil.listByName(RequestSenderApp.class, texts, Collections.emptyList()).size());
    }
}
