/*
 * Maps a name within an owner, a type name, or a member given by owner, name and descriptor.
 */
package miteren;

public interface NameMapper {

    String mapName(String owner, String name);

    String mapType(String name);

    String mapMember(String owner, String name, String descriptor);

}
