package tellalio.me.flashgames.structures;

// A game with its files, as the API answers for the player (Gson fills the fields by name).
public class GameFullStructure {
    private String name;
    private String slug;
    private String image;
    private String file;
    private String alt_file;
    private int premium;

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public String getAltFile() {
        return alt_file;
    }
}
