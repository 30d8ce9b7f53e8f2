package ebg.nuband.Model;

/**
 * One card of the graph picker. The id is the graph code (1 steps, 483 calories, 485 water, 486
 * sleep, 487 heart rate, or a sport's decimal code); type 1 is a padding card, type 2 a graph.
 */
public class GraphViewModel {
    /**
     * Fixed graph codes and sport codes share one int space, so a sport code must not equal 1,
     * 483, 485, 486 or 487.
     */
    private int id;
    private String title;
    private int type;

    public GraphViewModel(int id, String title, int type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
