/*
 * Fills an Excel template with a title, info text, optional image and optional rows drawn from a
 * JDBC query, and writes the workbook to a caller-supplied stream via JXLS. The Connection
 * overload wraps the connection in a JdbcHelper; the JdbcHelper overload loads the classpath
 * template and passes it to the private export, which builds the JXLS Context and runs the
 * template.
 */
package uz.akfadealer.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.util.List;

import org.jxls.common.Context;
import org.jxls.jdbc.JdbcHelper;
import org.jxls.util.JxlsHelper;
import org.jxls.util.Util;

public  class JxlsUtil {

    /**
     * Does nothing when StringUtil.hasNull flags the template or target stream. An IOException is
     * rethrown as an UncheckedIOException. None of the streams are closed here.
     */
    private static void export(InputStream templateStream, OutputStream targetStream,InputStream imageStream, String title, String info, List<String> headers, JdbcHelper jdbcHelper, String query, List<String> columns){
        if(StringUtil.hasNull(templateStream,targetStream)) return;
        try{
            Context context = new Context();
            if(!StringUtil.isNull(imageStream))
                context.putVar("_image", Util.toByteArray(imageStream));
            context.putVar("_title",title);
            if(!StringUtil.isNull(info)){
                context.putVar("_info",info);
                // Counts lines for the template: "a\nb" gives 2, and because split drops trailing
                // empty strings, "a\n" gives 1.
                context.putVar("_infoRowsCount",info.split("\n").length);
            }
            // The four table variables are set together or not at all, decided by one
            // StringUtil.hasNull check.
            if(!StringUtil.hasNull(headers,jdbcHelper,query,columns)){
                context.putVar("_headers",headers);
                context.putVar("_jdbc",jdbcHelper);
                context.putVar("_query",query);
                context.putVar("_columns",columns);
            }
            // JXLS resolves template expressions against these context names, so renaming a key
            // here requires the same change in the template.
            JxlsHelper.getInstance().processTemplate(templateStream,targetStream,context);
        }catch (IOException e){
            throw new UncheckedIOException(e);
        }
    }

    public static void export(OutputStream targetStream, InputStream imageStream, String title, String info, List<String> headers, JdbcHelper jdbcHelper, String query, List<String> columns) {
        // Loaded from the classpath and closed here; if the resource is absent this is null and
        // the call above writes nothing.
        try(InputStream templateStream = JxlsUtil.class.getResourceAsStream("/jxls/template_dynamic_by_each_and_jdbc.xlsx")){
            export(templateStream,targetStream,imageStream,title,info,headers,jdbcHelper,query,columns);
        }catch (IOException e){
            throw new UncheckedIOException(e);
        }
    }

    public static void export(OutputStream targetStream, InputStream imageStream, String title, String info, List<String> headers, Connection connection, String query, List<String> columns) {
        // The connection is handed over as is and not closed in this method.
        JdbcHelper jdbcHelper = new JdbcHelper(connection);
        export(targetStream,imageStream,title,info,headers,jdbcHelper,query,columns);
    }

}
