/*
 * Listens for events from its own Spring context and, on refresh, scans the context's non-abstract
 * beans for exactly one whose class carries @IllidanServiceEnable. It builds an IllidanStarter
 * from that bean's class, switches it to HTTP, passes it every non-abstract bean and starts it. On
 * close of the same context it stops that starter. The context arrives through
 * setApplicationContext and must be set before events are handled; the starter field links refresh
 * and close handling.
 */
package com.taobao.illidan.services.integration.spring;

import com.taobao.illidan.common.utils.logging.InternalLogger;
import com.taobao.illidan.common.utils.logging.InternalLoggerFactory;
import com.taobao.illidan.services.integration.IllidanStarter;
import com.taobao.illidan.services.integration.annotation.IllidanServiceEnable;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

/**
 * @see IllidanServiceEnable
 *
 *
 */
@Component
public class IllidanBeanPostProcessor implements
    ApplicationListener<ApplicationEvent>, ApplicationContextAware {

    private static final InternalLogger LOGGER = InternalLoggerFactory.getInstance(IllidanBeanPostProcessor.class);

    /**
     * Stays null until a refresh finds the annotated bean. Later refreshes skip the scan but still
     * pass the beans to the starter and call start again.
     */
    private IllidanStarter starter = null;
    private ApplicationContext applicationContext;

    public void onApplicationEvent(ApplicationEvent event) {
        // Events whose source is any other context are ignored, so only this context's refresh and
        // close drive the starter.
        if (event.getSource().equals(applicationContext)) {
            if (event instanceof ContextRefreshedEvent) {
                if (null == starter) {
                    List<Object> beans = new ArrayList<Object>();
                    String[] beanNames = applicationContext.getBeanDefinitionNames();
                    for (String beanName : beanNames) {
                        // getBean instantiates every defined bean, including lazy ones, so the
                        // annotation scan forces eager creation; abstract templates have no bean.
                        if (isAbstract(beanName)) {
                            continue;
                        }
                        Object bean = applicationContext.getBean(beanName);
                        IllidanServiceEnable illidanServiceEnable = AnnotationUtils.findAnnotation(bean
                                .getClass(), IllidanServiceEnable.class);
                        if (null != illidanServiceEnable) {
                            beans.add(bean);
                        }
                    }
                    // With no annotated bean, the method returns and starter stays null, so close
                    // does nothing and the next refresh scans again. With two or more, it throws
                    // and nothing is started.
                    if (beans.isEmpty()) {
                        //没有使用illidan的
                        LOGGER.warn("Could not find bean with IllidanServiceEnable annotation.Illidan will not start.");
                        return;
                    } else if (beans.size() > 1) {
                        String errorMsg = "multiple @IllidanServiceEnable annotations are not allowed , componets are ." + beans;
                        LOGGER.error(errorMsg);
                        throw new IllegalStateException(errorMsg);
                    }

                    // Exactly one match remains here; for example, beans = [appConfig] yields a
                    // starter built from appConfig's class.
                    starter = createStarter(beans.get(0));
                }
                // Every non-abstract bean, annotated or not, is handed to the starter before start
                // is called.
                String[] beanDefinitionNames = applicationContext.getBeanDefinitionNames();
                for (String beanDefinitionName : beanDefinitionNames) {
                    if (!isAbstract(beanDefinitionName)) {
                        starter.instances(applicationContext.getBean(beanDefinitionName));
                    }
                }
                starter.start();
                LOGGER.info("Illidan server has been started .");
            } else if (null != starter && event instanceof ContextClosedEvent) {
                starter.stop();
            }

        }
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    private boolean isAbstract(String beanName) {
        // Bean definitions are reachable only through a ConfigurableApplicationContext; for any
        // other context every bean counts as non-abstract.
        return applicationContext instanceof ConfigurableApplicationContext
                && ((ConfigurableApplicationContext) applicationContext).getBeanFactory()
                        .getBeanDefinition(beanName).isAbstract();
    }

    private IllidanStarter createStarter(Object bean) {
        LOGGER.info("found @IllidanServiceEnable annotation on {}, start to init illidan server.", bean);
        // The starter is built from the bean's class, not the instance, and toHttp is applied
        // before it is returned.
        IllidanStarter starter = IllidanStarter.createWith(bean.getClass());
        starter.toHttp();

        return starter;
    }
}
