/*
 * Declares an empty public class with no fields or methods.
 */
package uz.akfadealer.common;

public class Constants {
}
