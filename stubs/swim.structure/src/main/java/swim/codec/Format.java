// Stand-in for the maker's swim library, written from this project's calls.
package swim.codec;

public final class Format {

  private Format() {
  }

  public static String debug(Object object) {
    return new Output<String>().debug(object).toString();
  }
}
