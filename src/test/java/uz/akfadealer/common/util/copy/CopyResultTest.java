/*
 * Checks that a CopyResult is ok only when its id count equals its size. A fresh result or one of
 * two ids fails, and two of two passes; size can also be set after build().
 */
package uz.akfadealer.common.util.copy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CopyResultTest {

    @Test
    void isOkOnlyWhenIdsMatchSize() {
        CopyResult result = CopyResult.build(2);
        assertFalse(result.isOk());
        assertFalse(result.ids(Arrays.asList(7L)).isOk());
        assertTrue(result.ids(Arrays.asList(7L, 8L)).isOk());
        assertTrue(CopyResult.build().size(1).ids(Arrays.asList(9L)).isOk());
    }
}
