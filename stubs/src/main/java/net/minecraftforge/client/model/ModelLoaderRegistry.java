// Stand-in for Forge's ModelLoaderRegistry: the set of custom model loaders Miteren reads reflectively.
package net.minecraftforge.client.model;

import java.util.HashSet;
import java.util.Set;

public class ModelLoaderRegistry
{
    private static final Set<Object> loaders = new HashSet<Object>();
}
