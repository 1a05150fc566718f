/*
 * Plain holder whose three package-private fields are set once by the constructor and read
 * directly.
 */
package ir.dorvito.nahjollfasahe;

/**
 * A name, an age and a photo resource, as the adapters are handed them.
 */
public class Person {
    String name;
    String age;
    int photoId;

    Person(String name, String age, int photoId) {
        this.name = name;
        this.age = age;
        this.photoId = photoId;
    }
}
