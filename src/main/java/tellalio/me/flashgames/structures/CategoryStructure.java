package tellalio.me.flashgames.structures;

// A tag as the API's categories answer gives it (Gson fills the fields by name).
public class CategoryStructure {
    private String name;
    private String slug;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }
}
