/*
 * Three enum constants for the kind of app sending a request.
 */
package uz.akfadealer.common.util.constants;

public enum RequestSenderApp
{
    MOBILE, BROWSER, UNKNOWN;
}
