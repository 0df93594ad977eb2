/*
 * Eight enum constants, one per project; their ordinals follow declaration order.
 */
package uz.akfadealer.common.util.constants;

public enum Project
{

    AKFADEALER_API,
    AKFADEALER_WEB,
    AKFADEALER_CRM_API,
    AKFADEALER_CRM_WEB,
    AKFADEALER_REPORT_API,
    AKFADEALER_INTG_API,
    AKFADEALER_SMS_API,
    AKFADEALER_DESKTOP;

}
