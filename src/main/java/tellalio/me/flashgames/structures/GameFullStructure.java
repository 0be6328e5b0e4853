package tellalio.me.flashgames.structures;

// A game with its files, as the API answers for the player (Gson fills the fields by name).
public class GameFullStructure extends GameStructure {
    private String file;
    private String alt_file;

    public String getFile() {
        return file;
    }

    public String getAltFile() {
        return alt_file;
    }
}
