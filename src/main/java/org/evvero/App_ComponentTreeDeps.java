/*
 * An empty final class that declares no fields, methods or constructors.
 */
package org.evvero;

public final class App_ComponentTreeDeps {
}
