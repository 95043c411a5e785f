/*
 * Declares a repository interface with no members; the Hibernate-backed class beside it implements
 * it.
 */
package com.vmware.o11n.sdk.services.implementation.contexts;

public interface WorkflowRunContextRepository {
}
