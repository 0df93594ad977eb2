/*
 * Turns enum constants into plain value objects holding ordinal, name, display text and an
 * optional color. The text comes from a ResourceBundle under a key built from the enum's simple
 * class name and the constant name. The list, map, mapOrdinal and listByName helpers all loop over
 * constants and delegate to the bundle-based create, so they share its lookup and failure rules.
 * Overloads without a config bundle pass null, which leaves color null.
 */
package uz.akfadealer.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class EnumUtil {

    /**
     * Key example: constant NEW of an enum named OrderStatus gives "enum.OrderStatus.NEW".
     */
    private final static String I18N_FORMAT="enum.%s.%s";
    /**
     * Same pattern as I18N_FORMAT, so the color is looked up under the same key as the text, just
     * in the config bundle.
     */
    private final static String COLOR_FORMAT="enum.%s.%s";

    /**
     * All four fields stay mutable through the setters, so instances built by create can be
     * changed later.
     */
    private int ordinal;
    private String name;
    private String text;
    private String color;

    //region constructors
    public EnumUtil(int ordinal, String name, String text) {
        this.ordinal = ordinal;
        this.name = name;
        this.text = text;
    }

    public EnumUtil(int ordinal, String name, String text, String color) {
        this.ordinal = ordinal;
        this.name = name;
        this.text = text;
        this.color = color;
    }
    //endregion

    //region create
    public static EnumUtil create(Enum anEnum, String text){
        return new EnumUtil(anEnum.ordinal(),anEnum.name(),text);
    }

    public static EnumUtil create(Enum anEnum, String text, String color){
        return new EnumUtil(anEnum.ordinal(),anEnum.name(),text,color);
    }

    public static EnumUtil create(Enum anEnum, ResourceBundle bundle){
        return create(anEnum,bundle,null);
    }

    /**
     * Shared path for every list and map helper; the two-argument create overload comes here with
     * a null config bundle.
     */
    public static EnumUtil create(Enum anEnum, ResourceBundle bundle, ResourceBundle configBundle){
        Class<? extends Enum> aClass = anEnum.getClass();
        String i18nKey = String.format(I18N_FORMAT,aClass.getSimpleName(),anEnum.name());
        // A missing text key is not caught here, so ResourceBundle's MissingResourceException ends
        // the whole list or map call that triggered it.
        String text = bundle.getString(i18nKey);
        String color = null;
        if(configBundle!=null){
            String colorKey = String.format(COLOR_FORMAT,aClass.getSimpleName(),anEnum.name());
            // Any failure reading the color, including a missing key, is swallowed and color stays
            // null.
            try {
                color= configBundle.getString(colorKey);
            }catch (Exception e){}
        }
        return new EnumUtil(anEnum.ordinal(),anEnum.name(),text,color);
    }
    //endregion

    //region list
    public static List<EnumUtil> list(Class<? extends Enum> aClass, ResourceBundle bundle){
        return list(aClass,bundle,null);
    }

    public static List<EnumUtil> list(Class<? extends Enum> aClass, ResourceBundle bundle, ResourceBundle configBundle){
        List<EnumUtil> result = new ArrayList<>();
        // Results follow enum declaration order.
        for (Enum anEnum : aClass.getEnumConstants()) {
            result.add(create(anEnum,bundle,configBundle));
        }
        return result;
    }

    /**
     * Converts only the given constants, in list order; duplicates in the list give duplicate
     * entries.
     */
    public static List<EnumUtil> list(List<? extends Enum> list, ResourceBundle bundle){
        return list(list,bundle,null);
    }

    public static List<EnumUtil> list(List<? extends Enum> list, ResourceBundle bundle, ResourceBundle configBundle){
        List<EnumUtil> result = new ArrayList<>();
        for (Enum anEnum : list) {
            result.add(create(anEnum,bundle,configBundle));
        }
        return result;
    }
    //endregion

    //region map
    public static Map<String,EnumUtil> map(Class<? extends Enum> aClass, ResourceBundle bundle){
        return map(aClass,bundle,null);
    }

    public static Map<String,EnumUtil> map(Class<? extends Enum> aClass, ResourceBundle bundle, ResourceBundle configBundle){
        // A HashMap, so iteration order does not follow declaration order; constant names are
        // unique, so no entry is overwritten.
        Map<String,EnumUtil> result = new HashMap<>();
        for (Enum anEnum : aClass.getEnumConstants()) {
            result.put(anEnum.name(),create(anEnum,bundle,configBundle));
        }
        return result;
    }
    //endregion

    //region mapInteger
    public static Map<Integer,EnumUtil> mapOrdinal(Class<? extends Enum> aClass, ResourceBundle bundle){
        return mapOrdinal(aClass,bundle,null);
    }

    public static Map<Integer,EnumUtil> mapOrdinal(Class<? extends Enum> aClass, ResourceBundle bundle, ResourceBundle configBundle){
        Map<Integer,EnumUtil> result = new HashMap<>();
        for (Enum anEnum : aClass.getEnumConstants()) {
            // Keyed by ordinal, which is unique per constant, so every constant gets its own
            // entry.
            result.put(anEnum.ordinal(),create(anEnum,bundle,configBundle));
        }
        return result;
    }
    //endregion

    //region listByName
    public static List<EnumUtil> listByName(Class<? extends Enum> aClass, ResourceBundle bundle, List<String> filterNames){
        return listByName(aClass,bundle,null, filterNames);
    }
    public static List<EnumUtil> listByName(Class<? extends Enum> aClass, ResourceBundle bundle, ResourceBundle configBundle, List<String> filterNames){
        List<EnumUtil> result = new ArrayList<>();
        for (Enum anEnum : aClass.getEnumConstants()) {
            // A null or empty filter keeps every constant; otherwise only listed names are kept,
            // unknown names are ignored, and output order follows the enum, not the filter.
            if(filterNames == null || filterNames.size() <= 0 || filterNames.contains(anEnum.name())) result.add(create(anEnum,bundle,configBundle));
        }
        return result;
    }
    //endregion

    //region getters
    public int getOrdinal() {
        return ordinal;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getColor(){
        return color;
    }
    //endregion

    //region setters
    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(String color) {
        this.color = color;
    }
    //endregion
}
