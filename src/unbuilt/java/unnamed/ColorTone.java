package unnamed;

/**
 * Each tone is three-slot saturation and lightness arrays plus three weights, with six shared
 * preset instances built at class load. Tones pair up on lightness: default with dark at {0.55,
 * 0.74, 1.0}, light with lightMuted at {0.3, 0.5, 0.7}, and muted with darkMuted at {0.0, 0.26,
 * 0.45}. The first three presets use saturation {0.35, 1.0, 1.0}; the last three use {0.0, 0.3,
 * 0.4}.
 */
public final class ColorTone {

    public final float[] saturation = new float[3];
    public final float[] lightness = new float[3];
    /**
     * The default weights 0.24, 0.52 and 0.24 sum to 1.0.
     */
    public final float[] weights = new float[3];

    /**
     * Static initializers run in source order, so this instance exists before the static block
     * below edits its arrays. The arrays are public and mutable, so every user sees the same
     * edited values.
     */
    public static final ColorTone defaultTone = new ColorTone();
    public static final ColorTone lightTone;
    public static final ColorTone mutedTone;
    public static final ColorTone darkTone;
    public static final ColorTone lightMutedTone;
    public static final ColorTone darkMutedTone;

    public ColorTone() {
        saturation[0] = 0.0F;
        saturation[1] = 0.5F;
        saturation[2] = 1.0F;
        lightness[0] = 0.0F;
        lightness[1] = 0.5F;
        lightness[2] = 1.0F;
        weights[0] = 0.24F;
        weights[1] = 0.52F;
        weights[2] = 0.24F;
    }

    static {
        defaultTone.lightness[0] =  0.55F;
        defaultTone.lightness[1] =  0.74F;
        defaultTone.saturation[0] =  0.35F;
        defaultTone.saturation[1] =  1.0F;

        lightTone = new ColorTone();
        lightTone.lightness[0] =  0.3F;
        lightTone.lightness[1] =  0.5F;
        lightTone.lightness[2] =  0.7F;
        lightTone.saturation[0] =  0.35F;
        lightTone.saturation[1] =  1.0F;

        mutedTone = new ColorTone();
        mutedTone.lightness[1] =  0.26F;
        mutedTone.lightness[2] =  0.45F;
        mutedTone.saturation[0] =  0.35F;
        mutedTone.saturation[1] =  1.0F;

        // darkTone keeps saturation[0] at its constructor value of 0.0, giving {0.0, 0.3, 0.4}.
        darkTone = new ColorTone();
        darkTone.lightness[0] =  0.55F;
        darkTone.lightness[1] =  0.74F;
        darkTone.saturation[1] =  0.3F;
        darkTone.saturation[2] =  0.4F;

        lightMutedTone = new ColorTone();
        lightMutedTone.lightness[0] =  0.3F;
        lightMutedTone.lightness[1] =  0.5F;
        lightMutedTone.lightness[2] =  0.7F;
        lightMutedTone.saturation[1] =  0.3F;
        lightMutedTone.saturation[2] =  0.4F;

        darkMutedTone = new ColorTone();
        darkMutedTone.lightness[1] =  0.26F;
        darkMutedTone.lightness[2] =  0.45F;
        darkMutedTone.saturation[1] =  0.3F;
        darkMutedTone.saturation[2] =  0.4F;
    }
}
