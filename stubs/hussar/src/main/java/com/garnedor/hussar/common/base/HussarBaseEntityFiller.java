// Stand-in for the platform framework's filling of its base entity's CREATOR and LAST_EDITOR from the signed-in
// user: on insert both, where the caller left them empty; on update LAST_EDITOR. A MyBatis plug-in on every
// insert and update whose entity (or MyBatis-Plus "et" entity) is a HussarBaseEntity; nothing is filled without
// a signed-in user (jobs, JMS listeners).
package com.garnedor.hussar.common.base;

import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;

import java.util.Map;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.springframework.stereotype.Component;

@Component
@Intercepts(@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}))
public class HussarBaseEntityFiller implements Interceptor {

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        SqlCommandType command = ((MappedStatement) invocation.getArgs()[0]).getSqlCommandType();
        Object parameter = invocation.getArgs()[1];
        if (parameter instanceof Map && ((Map<?, ?>) parameter).containsKey(Constants.ENTITY)) {
            parameter = ((Map<?, ?>) parameter).get(Constants.ENTITY);
        }
        if (parameter instanceof HussarBaseEntity
                && (command == SqlCommandType.INSERT || command == SqlCommandType.UPDATE)) {
            HussarBaseEntity entity = (HussarBaseEntity) parameter;
            SecurityUser user = BaseSecurityUtil.getUser();
            if (user != null) {
                if (command == SqlCommandType.INSERT && entity.getCreator() == null) {
                    entity.setCreator(user.getUserId());
                }
                if (command == SqlCommandType.UPDATE || entity.getLastEditor() == null) {
                    entity.setLastEditor(user.getUserId());
                }
            }
        }
        return invocation.proceed();
    }
}
