/*
 * Checks that JxlsUtil.export writes a query's rows into an xlsx sheet: the title in row 0, the
 * info in row 1, headers in row 3 and data from row 4, with an optional picture. It runs against
 * an in-memory H2 table and reads the file back with Apache POI.
 */
package uz.akfadealer.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class JxlsUtilTest {

    /**
     * A missing row gives an empty list. DataFormatter shows cells as Excel displays them, so the
     * id prints as 1, not 1.0.
     */
    private static List<String> cells(Row row) {
        List<String> values = new ArrayList<>();
        if (row != null) row.forEach(cell -> values.add(new DataFormatter().formatCellValue(cell)));
        return values;
    }

    @Test
    void exportsQueryRowsUnderTitleInfoAndHeaders() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:jxls")) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("create table dealer(id int, name varchar(20), city varchar(20))");
                statement.execute("insert into dealer values (1, 'Alfa', 'Tashkent'), (2, 'Beta', 'Samarkand')");
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Builds a 4x4 PNG at run time to serve as the picture input.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Column keys match the query's labels regardless of case (CITY, name, Id), and
            // columns follow the keys' order rather than the select's, giving City, Name, Id.
            JxlsUtil.export(out, new ByteArrayInputStream(png.toByteArray()), "Dealers", "Region: all\nActive only",
                    Arrays.asList("City", "Name", "Id"), connection, "select id, name, city from dealer order by id",
                    Arrays.asList("CITY", "name", "Id"));

            XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
            Sheet sheet = workbook.getSheetAt(0);
            assertEquals("Dealers", sheet.getRow(0).getCell(0).getStringCellValue());
            // The info text keeps its newline inside one cell.
            assertEquals("Region: all\nActive only", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals(Arrays.asList("City", "Name", "Id"), cells(sheet.getRow(3)));
            assertEquals(Arrays.asList("Tashkent", "Alfa", "1"), cells(sheet.getRow(4)));
            assertEquals(Arrays.asList("Samarkand", "Beta", "2"), cells(sheet.getRow(5)));
            assertEquals(1, workbook.getAllPictures().size());

            // With a null stream, headers and columns, export must only return without throwing;
            // nothing is read back.
            JxlsUtil.export(null, null, "Dealers", null, null, connection, "select id from dealer", null);

            ByteArrayOutputStream titleOnly = new ByteArrayOutputStream();
            JxlsUtil.export(titleOnly, null, "Dealers", null, null, connection, "select id from dealer", Arrays.asList("id"));
            Sheet bare = new XSSFWorkbook(new ByteArrayInputStream(titleOnly.toByteArray())).getSheetAt(0);
            assertEquals("Dealers", bare.getRow(0).getCell(0).getStringCellValue());
            // allMatch is also true for an empty list, so this passes whether row 4 is absent or
            // blank.
            assertTrue(cells(bare.getRow(4)).stream().allMatch(String::isEmpty));
        }
    }
}
