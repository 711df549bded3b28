/*
 * Groups fixed user-facing texts for a baby schedule screen: a message for when the schedule fits,
 * a two-part title and four-part body for when it seems outdated, texts about changing or removing
 * a delay, a four-part disclaimer and a five-part explanation of delaying. Constants that share a
 * name and differ only by their numeric suffix form a sequence meant to be read in order. One
 * numeric value sets the largest schedule delay, measured in seconds. Every member is const, so
 * its value is inlined at compile time wherever it is used.
 */
package com.alnevex.loop.data

object BabyScheduleConstants {
    const val AVAILABLE_SCHEDULE_TITLE_TEXT =
        "Here's your baby's schedule! Its perfectly tailored to their current age and developmental stage and no further updates are needed."

    /**
     * The title comes in two parts, with _1 placed before _2.
     */
    const val AVAILABLE_SCHEDULE_ERROR_TITLE_TEXT_1 =
        "Your current schedule is based on an earlier stage of your baby's development and may no longer fit their needs."
    const val AVAILABLE_SCHEDULE_ERROR_TITLE_TEXT_2 =
        "its time to update the schedule to ensure it aligns with your baby's current age and growth."
    /**
     * Body for the outdated-schedule case, numbered _1 through _4 in reading order.
     */
    const val AVAILABLE_SCHEDULE_ERROR_BODY_TEXT_1 =
        "it looks like baby's current schedule might need a little tweak to keep up with their growth."
    const val AVAILABLE_SCHEDULE_ERROR_BODY_TEXT_2 =
        "We've prepared some professionals approved schedule that might be a better fit for your baby."
    const val AVAILABLE_SCHEDULE_ERROR_BODY_TEXT_3 =
        "Just click the button below to check out the updated schedule."
    const val AVAILABLE_SCHEDULE_ERROR_BODY_TEXT_4 =
        "You can review it and save the new plan if you think it's a good fit for your little one!."

    /**
     * Explains adjusting a delay that is already set.
     */
    const val AVAILABLE_SCHEDULE_DELAY_BODY_TEXT =
        "If you need to adjust the delay to better suit your personal schedule, simply click the button below. This allows you to fine-tune the timing to create a plan that perfectly with your needs and daily routine."

    /**
     * Explains removing a delay and going back to the original timing.
     */
    const val IS_DELAYED_BODY_TEXT =
        "If you'd like to remove the delay entirely and revert to original schedule, simply click the Remove button below. This will restore schedule to its original timing, ensuring you can start fresh without any adjustments."

    //Disclaimer
    const val AVAILABLE_SCHEDULE_BODY_TEXT_1 =
        "Please be aware that this schedule is intended as general guideline and may need adjustments to better suit your baby's unique needs."
    /**
     * The disclaimer continues with parts _2 to _4 after _1.
     */
    const val AVAILABLE_SCHEDULE_BODY_TEXT_2 =
        "The suggested amounts for food and milk/feeding are estimates and might not perfectly align with your baby's unique requirements."
    const val AVAILABLE_SCHEDULE_BODY_TEXT_3 =
        "It's important to review these recommendations carefully before implementing them."
    const val AVAILABLE_SCHEDULE_BODY_TEXT_4 =
        "For tailored advice that addresses your baby's specific situations we always recommend consulting with a healthcare provider."
    /**
     * Upper limit for a delay in seconds: 3 * 3600 = 10800, which is three hours, so a value such
     * as 4 * 3600 = 14400 lies above it.
     */
    const val SCHEDULE_DELAY_MAX_HOUR =  3 * 3600 //3 hrs
    /**
     * Title for the explanation of why delaying a schedule's start is acceptable.
     */
    const val DELAY_SCHEDULE_TITLE_TEXT =
        "Adjusting your baby's schedule to fit your life."

    /**
     * Body parts _1 to _4 give that explanation in order.
     */
    const val DELAY_SCHEDULE_BODY_TEXT_1 =
        "While our AI-Generated schedules are thoughtfully designed to support your little one's growth and development, we understand that every family's day-to-day life is unique. The starting time we provide is a general recommendation, but its important to ensure that the schedule works for you first and foremost."
    const val DELAY_SCHEDULE_BODY_TEXT_2 =
        "Additionally if you've created a schedule of your own, the same principle applies. Life can be unpredictable, and sticking rigidly to any schedule -whether our or one you've crafted yourself- may sometimes feels overwhelming. It's absolutely okay -and even encouraged- to delay the start time or make adjustments so the schedule align better to your personal routine and circumstances."
    const val DELAY_SCHEDULE_BODY_TEXT_3 =
        "By aligning the baby's schedule with your own rhythm, you'll create a more harmonious environment for both you and your baby. When you're able follow the schedule with undue stress, its benefits become much more effective. After all, a schedule can only be truly helpful only if it's practical and achievable withing the context of your life."
    const val DELAY_SCHEDULE_BODY_TEXT_4 =
        "Remember your well being matters just as much as your baby's. A happier more rested caregiver leads to a happier, more content baby. So take a moment to reflect on your family's needs, and feel free to modify the start time as necessary. We are here to support you in creating a plan that fits your lifestyle seamlessly."

    /**
     * Accompanies a preview of the delayed schedule and refers to a Save delay action.
     */
    const val DELAY_SCHEDULE_BODY_TEXT_5 =
        "This s how the delayed schedule, customized to your needs, will look like. If you are happy with it you can click on Save delay and we will update your schedule to this version. If you want to delay a specific entry you can always edit it manually."
}
