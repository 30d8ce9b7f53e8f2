package ebg.nuband.Model;

/**
 * One card of the band model picker. Type 1 is a padding card, type 2 a band; modelType is the
 * band model number the card stands for.
 */
public class BandViewModel {
    private int modelType;
    private String title;
    /**
     * 1 means a padding card and 2 means a band. Any other value matches neither.
     */
    private int type;

    public BandViewModel(int modelType, String title, int type) {
        this.modelType = modelType;
        this.title = title;
        this.type = type;
    }

    public int getModelType() {
        return modelType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
