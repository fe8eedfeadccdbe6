/*
 * Defines the voice presets as three parallel tables, where index i in each gives one preset's
 * display name, drawable icon id and row of ten effect values. All three hold 19 entries, so a
 * preset index taken from presetNames can index the other two directly. Every value in
 * presetValues lies between 0 and 100.
 */
package unnamed;

public class VoicePresets {

    /**
     * Index 0, Normal, is the baseline row; Helium at index 1 differs from it only in the third
     * effect value, 90 instead of 50.
     */
    public static final String[] presetNames = {"Normal", "Helium", "Hexafluoride", "Chipmunk", "Kid", "Bee",
            "Monster", "Fast", "Slow", "Cave", "Alien", "Giant", "Devil", "Death", "Radio", "Rain", "Bass", "Mid", "Telephone"
    };

    /**
     * Kept in the same order as presetNames, so for example index 8, Slow, uses the turtle icon.
     */
    public static final int[] presetIconIds = {R.drawable.ic_normal_64px, R.drawable.ic_balloon_64px, 2131230894,
            R.drawable.ic_nut_64px, R.drawable.ic_boy_64px, R.drawable.ic_insect_64px,
            R.drawable.ic_monster_64px, R.drawable.ic_fast_64px, R.drawable.ic_turtle_64px,
            R.drawable.ic_ghost_64px, R.drawable.ic_alien_64px, R.drawable.ic_troll_64px,
            R.drawable.ic_devil_64px, R.drawable.ic_death_64px, R.drawable.ic_radio_64px,
            R.drawable.ic_cloud_64px, R.drawable.ic_trumpet_64px, R.drawable.ic_guitar_64px, R.drawable.ic_telephone_64px
    };

    // One row of effect values per preset, in the order of presetNames
    public static final float[][] presetValues = {
            {70f, 50f, 50f, 0f, 0f, 50f, 50f, 50f, 0f, 0f}, // first one is Normal
            {70f, 50f, 90f, 0f, 0f, 50f, 50f, 50f, 0f, 0f},
            {70f, 50f, 0f, 0f, 0f, 50f, 50f, 50f, 0f, 0f},
            {70f, 57f, 75f, 0f, 0f, 50f, 50f, 50f, 0f, 0f},
            {70f, 50f, 80f, 0f, 0f, 50f, 50f, 50f, 0f, 0f},
            {70f, 62f, 90f, 0f, 0f, 50f, 50f, 50f, 0f, 0f},
            {70f, 36f, 25f, 0f, 0f, 50f, 50f, 50f, 0f, 0f},
            {70f, 58f, 50f, 0f, 0f, 50f, 50f, 50f, 0f, 0f},
            {70f, 25f, 50f, 0f, 0f, 50f, 50f, 50f, 0f, 0f}, //row 9
            {70f, 51f, 50f, 85f, 0f, 50f, 50f, 50f, 0f, 0f},
            {70f, 40f, 65f, 0f, 0f, 50f, 50f, 50f, 0f, 0f},
            {70f, 50f, 15f, 0f, 0f, 50f, 50f, 50f, 0f, 0f},
            {70f, 34f, 30f, 70f, 0f, 70f, 50f, 0f, 0f, 0f},
            {70f, 34f, 12f, 75f, 0f, 50f, 50f, 0f, 0f, 0f},
            {70f, 50f, 50f, 0f, 0f, 50f, 50f, 50f, 50f, 20f},
            {70f, 50f, 50f, 0f, 0f, 50f, 50f, 50f, 0f, 10f},
            {70f, 50f, 50f, 0f, 0f, 95f, 35f, 0f, 0f, 0f},
            {70f, 50f, 50f, 0f, 0f, 0f, 60f, 0f, 0f, 0f},
            {70f, 50f, 50f, 0f, 0f, 0f, 10f, 100f, 0f, 0f}
    };
}
