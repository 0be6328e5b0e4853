package tellalio.me.flashgames.structures;

// A game in a list, as the API's games answer gives it (Gson fills the fields by name).
public class GameStructure {
    private String name;
    private String slug;
    private String image;
    private int premium;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getImage() {
        return image;
    }

    public int getPremium() {
        return premium;
    }
}
