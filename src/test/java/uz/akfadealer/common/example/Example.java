/*
 * Runs each utility once, in order, and prints what it returns. It builds enum entries from two
 * resource bundles, a success and an error envelope, and two copy results. It then exports an
 * in-memory H2 table to Excel and posts an error report to a bot. args[0] to args[2] give the bot
 * URL, user and password, and args[3] gives the xlsx path, so all four are required.
 */
package uz.akfadealer.common.example;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.client.RestTemplate;

import com.fasterxml.jackson.databind.ObjectMapper;

import uz.akfadealer.common.util.EnumUtil;
import uz.akfadealer.common.util.ExceptionSenderUtil;
import uz.akfadealer.common.util.HttpResponse;
import uz.akfadealer.common.util.JxlsUtil;
import uz.akfadealer.common.util.ResponseUtil;
import uz.akfadealer.common.util.copy.CopyResult;
import uz.akfadealer.common.util.constants.Project;
import uz.akfadealer.common.util.constants.RequestSenderApp;

/** Runs each job of the library once, as a caller would. Args: BOT_URL USER PASSWORD OUT.xlsx */
public class Example {

    public static void main(String[] args) throws Exception {
        ObjectMapper json = new ObjectMapper();

        System.out.println("1. EnumUtil.list:");
        for (EnumUtil entry : EnumUtil.list(RequestSenderApp.class, ResourceBundle.getBundle("enum_text"), ResourceBundle.getBundle("enum_color")))
            System.out.println("   " + json.writeValueAsString(entry));

        // getStatusCodeValue prints 200 for this envelope and 404 for the error below, the same
        // values the envelopes' own code fields hold.
        ResponseEntity<HttpResponse<String>> success = ResponseUtil.success("Dealer saved", "D-17");
        ResponseEntity<HttpResponse<Object>> error = ResponseUtil.error("Dealer not found", HttpResponse.Status.NOT_FOUND);
        System.out.println("2. ResponseUtil.success: " + success.getStatusCodeValue() + " " + json.writeValueAsString(success.getBody()));
        System.out.println("   ResponseUtil.error:   " + error.getStatusCodeValue() + " " + json.writeValueAsString(error.getBody()));

        // whole has two ids for size 2, so isOk is true; part has one id for size 3, so it prints
        // false.
        CopyResult whole = CopyResult.build(2).ids(Arrays.asList(11L, 12L));
        CopyResult part = CopyResult.build(3).ids(Arrays.asList(21L));
        System.out.println("3. " + whole + " isOk=" + whole.isOk());
        System.out.println("   " + part + " isOk=" + part.isOk());

        // The H2 in-memory database exists only while this connection is open, so the table is
        // created fresh on every run and dropped when the try block ends.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:example");
             OutputStream out = new FileOutputStream(args[3])) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("create table dealer(id int, name varchar(20), city varchar(20))");
                statement.execute("insert into dealer values (1, 'Alfa', 'Tashkent'), (2, 'Beta', 'Samarkand'), (3, 'Gamma', 'Bukhara')");
            }
            // A null image stream exports without a picture. The column keys name the query's
            // columns, which JxlsUtilTest shows are matched regardless of case.
            JxlsUtil.export(out, null, "Dealers", "All regions", Arrays.asList("Id", "Name", "City"), connection,
                    "select id, name, city from dealer order by id", Arrays.asList("id", "name", "city"));
        }
        System.out.println("4. JxlsUtil.export wrote " + args[3]);

        // Stands in for the failed request; its Chrome User-Agent would be classed as BROWSER,
        // going by ExceptionSenderUtilTest.
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/api/dealers");
        request.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) Chrome/120.0");
        try {
            // Fails on purpose, so a real NumberFormatException with a stack trace from main is
            // reported.
            Integer.parseInt("D-17");
        } catch (NumberFormatException e) {
            new ExceptionSenderUtil(new RestTemplate(), args[0], args[1], args[2], Project.AKFADEALER_API)
                    .dispatchMessageTelegramBot(e, request, HttpStatus.INTERNAL_SERVER_ERROR);
        }
        // Waits up to 30 seconds for common-pool tasks to go quiet before exiting, which gives a
        // report dispatched in the background time to reach the bot.
        ForkJoinPool.commonPool().awaitQuiescence(30, TimeUnit.SECONDS);
        System.out.println("5. ExceptionSenderUtil reported the failed request to " + args[0]);
    }
}
