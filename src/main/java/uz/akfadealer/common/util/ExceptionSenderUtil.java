/*
 * Builds a report of a failed HTTP request and posts it as JSON with basic authentication to a
 * configured bot URL. dispatchMessageTelegramBot gathers the request path, a client kind guessed
 * from User-Agent, the error message, project and status on the calling thread. It then hands that
 * map to an async task on the common pool, which adds the time, an exception name and a condensed
 * stack trace before posting. The caller gets no result and sees no failure from the async part.
 */
package uz.akfadealer.common.util;

import java.io.IOException;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import uz.akfadealer.common.util.constants.Project;
import uz.akfadealer.common.util.constants.RequestSenderApp;

public class ExceptionSenderUtil {

    private final RestTemplate restTemplate;
    private final String botUrl;
    private final String botUsername;
    private final String botPassword;
    private final Project project;

    public ExceptionSenderUtil(RestTemplate restTemplate, String botUrl, String botUsername, String botPassword, Project project) {
        this.restTemplate = restTemplate;
        this.botUrl = botUrl;
        this.botUsername = botUsername;
        this.botPassword = botPassword;
        this.project = project;
    }

    public void dispatchMessageTelegramBot(Throwable error, HttpServletRequest request, HttpStatus status) {
        String message = error.getMessage();
        // Everything taken from the request is read here, synchronously; the async task receives
        // only the finished map.
        Map<String, String> map = generateErrorDetailsMap(request, message);
        map.put("project", project.name());
        map.put("status", String.valueOf(status.value()));
        map.put("statusName", status.name());
        // The future is not kept, so exceptions thrown while formatting or posting never reach the
        // caller.
        CompletableFuture.runAsync(() -> formatAndSendErrorDetails(error, map));
    }

    private Map<String, String> generateErrorDetailsMap(HttpServletRequest request, String message) {
        // Insertion order is kept, so JSON fields arrive as path, app, agent, message, project,
        // status, statusName, time, exception, stackTrace.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("path", request.getRequestURL().toString());

        // Without a User-Agent header neither app nor agent is added.
        String userAgent = request.getHeader("User-Agent");
        if (userAgent != null) {
            RequestSenderApp requestSenderApp = RequestSenderApp.UNKNOWN;
            userAgent = userAgent.toLowerCase();
            // Browser markers are tested first, so an agent containing both "mozilla" and "okhttp"
            // counts as BROWSER.
            if (userAgent.contains("mozilla") || userAgent.contains("chrome")
                    || userAgent.contains("safari") || userAgent.contains("firefox")) {
                requestSenderApp = RequestSenderApp.BROWSER;
            } else if (userAgent.contains("okhttp") || userAgent.contains("dalvik")
                    || userAgent.contains("cfnetwork") || userAgent.contains("crm")) {
                requestSenderApp = RequestSenderApp.MOBILE;
            }
            map.put("app", requestSenderApp.name());
            if (requestSenderApp == RequestSenderApp.UNKNOWN) {
                // The raw agent, lowercased, is sent only when it matched neither group.
                map.put("agent", userAgent);
            }
        }
        // getMessage can return null, in which case the value is null.
        map.put("message", message);
        return map;
    }

    private void formatAndSendErrorDetails(Throwable error, Map<String, String> map) {
        LocalDateTime currentTime = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
        map.put("time", currentTime.format(formatter));
        map.put("exception", getExceptionClassSimpleName(error));
        // Only the top four frames are kept.
        String stackString = Arrays.stream(error.getStackTrace())
                .limit(4)
                .map(StackTraceElement::toString)
                .collect(Collectors.joining("\n"));
        // captures class, method, file name and line number of each stack frame
        String regex = "(\\S+)\\.(\\w+)\\((\\w+\\.java):(\\d+)\\)";
        Pattern pattern = Pattern.compile(regex);
        // Frames not shaped like Name.java:number, such as native or unknown-source frames,
        // produce no output line.
        String stackTrace = getStackTrace(pattern, stackString);
        map.put("stackTrace", stackTrace);
        dispatchMessageToMicroservice(map);
    }

    private static String getStackTrace(Pattern pattern, String stackString) {
        Matcher matcher = pattern.matcher(stackString);

        StringBuilder stackTrace = new StringBuilder();
        while (matcher.find()) {
            String className = matcher.group(1);
            String methodName = matcher.group(2);
            String fileName = matcher.group(3);
            String lineNumber = matcher.group(4);
            // Example: "com.x.Foo.bar(Foo.java:42)" gives groups com.x.Foo, bar, Foo.java, 42 and
            // the line "{com.x.Foo} method -> bar class -> Foo.java line : 42".
            stackTrace.append(String.format("{%s} method -> %s class -> %s line : %s\n", className, methodName, fileName, lineNumber));
        }
        return stackTrace.toString();
    }

    private void dispatchMessageToMicroservice(Map<String, String> message) {
        //Sending error details with basic authentication
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setBasicAuth(botUsername, botPassword);
        HttpEntity<Map<String, String>> mapHttpEntity = new HttpEntity<>(message, headers);
        // On a failed request RestTemplate throws RestClientException, which ends inside the
        // discarded future.
        restTemplate.postForEntity(botUrl, mapHttpEntity, ResponseEntity.class);
        // The map is also printed to standard output after a successful post.
        System.out.println(message);
    }


    private String getExceptionClassSimpleName(Throwable error) {
        // Every registered class and the default map to getCauseSafe, so the result is always
        // getCauseSafe(error); lookup uses the exact class, not subclasses.
        Map<Class<? extends Throwable>, Function<Throwable, String>> exceptionHandlers = new HashMap<>();
        exceptionHandlers.put(RestClientException.class, this::getCauseSafe);
        exceptionHandlers.put(IOException.class, this::getCauseSafe);
        exceptionHandlers.put(SQLException.class, this::getCauseSafe);
        exceptionHandlers.put(TimeoutException.class, this::getCauseSafe);
        exceptionHandlers.put(IllegalStateException.class, this::getCauseSafe);
        exceptionHandlers.put(StackOverflowError.class, this::getCauseSafe);
        exceptionHandlers.put(NoClassDefFoundError.class, this::getCauseSafe);
        exceptionHandlers.put(OutOfMemoryError.class, this::getCauseSafe);
        exceptionHandlers.put(NullPointerException.class, this::getCauseSafe);
        return exceptionHandlers.getOrDefault(error.getClass(), this::getCauseSafe).apply(error);
    }

    /**
     * Looks only one level down: a RuntimeException wrapping an SQLException yields
     * "SQLException", and an error with no cause yields its own simple name.
     */
    private String getCauseSafe(Throwable e) {
        if (e == null) return "UnknownException";
        Throwable cause = e.getCause();
        if (cause == null || cause == e) {

            return e.getClass().getSimpleName();
        }
        return cause.getClass().getSimpleName();
    }
}
