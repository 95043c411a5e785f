/*
 * Implements the memberless repository interface and keeps a Hibernate template, which is built
 * from the session factory passed to the setter.
 */
package com.vmware.o11n.sdk.services.implementation.contexts;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class WorkflowRunContextRepositoryImpl implements WorkflowRunContextRepository {
	
	private HibernateTemplate hibernateTemplate;
	
	public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }
}
