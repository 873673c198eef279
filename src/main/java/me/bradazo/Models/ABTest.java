package me.bradazo.Models;

/**
 * The experiments the app knows. The backend puts the user into groups; each group's variation
 * number belongs to exactly one experiment.
 */
public enum ABTest {
    OnboardingProviders(1, 2),
    OnboardingProvidersSkip(3, 4),
    SkipOnboardongVisible(5, 6),
    ShowFullscreenWithRoute(7, 8),
    ShowPromoShop(9, 10),
    ProviderHiding(13, 16);

    private final int firstVariation;
    private final int lastVariation;

    ABTest(int firstVariation, int lastVariation) {
        this.firstVariation = firstVariation;
        this.lastVariation = lastVariation;
    }

    /**
     * The experiment of a variation number, or null for a number no experiment owns.
     */
    public static ABTest testByIntValue(int variation) {
        for (ABTest test : values()) {
            if (variation >= test.firstVariation && variation <= test.lastVariation) return test;
        }
        return null;
    }
}
