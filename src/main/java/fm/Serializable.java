package fm;

/**
 * Base of types that go to and from JSON.
 */
public abstract class Serializable
{
}
