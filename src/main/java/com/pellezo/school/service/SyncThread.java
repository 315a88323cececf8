/*
 * Background loop that pushes the current user's locally pending profile changes to the server,
 * then sleeps. Each round reads users, professions and educations from their DAOs, sends one HTTP
 * request per pending change, and on success clears the record's pending state and writes the
 * server's answer back to the local database. It shares syncStopped and userId with the owning
 * MessageService: syncStopped ends the loop at the top of a round, and userId selects which rows
 * are read. Between rounds it waits up to one minute on a private lock, which a later start() call
 * can cut short.
 */
package com.pellezo.school.service;

import com.http.client.RequestParams;
import com.pellezo.net.ApiClient;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.util.Logger;

import java.io.File;
import java.util.Iterator;

/**
 * Only one thread runs per instance; start() is overridden so that repeated calls from the service
 * wake the idle loop instead of throwing IllegalThreadStateException as a second Thread.start
 * would.
 */
final class SyncThread extends Thread {

    SyncThread(MessageService service) {
        // A zero-length array serves only as an object for run() and start() to synchronize on.
        this.lock = new byte[0];
        this.service = service;
    }

    @Override
    public final void run() {
        // Logs the stop flag as it stands when the thread begins.
        Logger.debug((new StringBuilder("mbStopSynThread=")).append(this.service.syncStopped).toString());
        do {
            // A stop request is noticed only here, so a round already under way runs to its end
            // before the thread returns.
            if(Thread.interrupted() || this.service.syncStopped) {
                return;
            }
            Logger.debugWithTag("MessageService", "syncProfileThread start");
            // Users are queried afresh each round; one user may match several of the three checks
            // below, and each matching check sends its own request in the fixed order photo,
            // create, update.
            Iterator iterator = UserDao.queryUsersBySync(this.service.getApplicationContext(), this.service.userId).iterator();
            while(iterator.hasNext())  {
                BaseUser user = (BaseUser)iterator.next();
                if(user.isPhotoChanged()) {
                    // The avatar field is used as a local file path and sent as the "file"
                    // parameter together with the current user's id.
                    File file = new File(user.getAvatar());
                    try {
                        String userId = this.service.userId;
                        UserInfoResponse response = new UserInfoResponse();
                        RequestParams params = new RequestParams();
                        params.put("userId", userId);
                        params.put("file", file);
                        UserInfoResponse result = ApiClient.post("http://api.campus.example/fileupload/updateHeadPic", params, response);

                        // Status 0 counts as success here; the local photo is then deleted, the
                        // photo flag is cleared through syncPhotoChange, and the avatar is set to
                        // the file name the server returned before the new sync state is saved.
                        if(result != null && result.getStatus() == 0) {
                            String fileName = result.getMiddle();
                            file.delete();
                            user.syncPhotoChange();
                            UserDao.updateAvatar(this.service.getApplicationContext(), this.service.userId, fileName);
                            UserDao.updateSync(this.service.getApplicationContext(), user.getUserId(), user.getSync());
                        }
                    }
                    catch(Exception exception) {
                        // Any failure is only printed; the user's flags stay as they were and the
                        // loop goes on to the next check.
                        exception.printStackTrace();
                    }
                }

                if(user.isNewCreated()) {
                    try {
                        String userId = this.service.userId;
                        UserInfoResponse response = new UserInfoResponse();
                        RequestParams params = new RequestParams();
                        params.put("userId", userId);
                        // getRequestParames adds the user's profile fields to the same params
                        // object after userId.
                        user.getRequestParames(params);
                        UserInfoResponse result = ApiClient.post("http://api.campus.example/profile/addUserProfile", params, response);
                        if(result != null && result.getStatus() == 0) {
                            user.syncNew();
                            // The id assigned by the server replaces the local one before the
                            // whole user row is rewritten.
                            user.setUserId(result.getInfo().getId());
                            UserDao.updateUser(this.service.getApplicationContext(), user, true);
                        }
                    }
                    catch(Exception exception){
                        exception.printStackTrace();
                    }
                }
                // This check runs even when the create branch above just succeeded for the same
                // user, if isUpdated still reports true.
                if(user.isUpdated()) {
                    try {
                        String userId = this.service.userId;
                        UserInfoResponse response = new UserInfoResponse();
                        RequestParams params = new RequestParams();
                        params.put("userId", userId);
                        user.getRequestParames(params);
                        UserInfoResponse result = ApiClient.post("http://api.campus.example/profile/updateUserProfile", params, response);
                        if(result != null && result.getStatus() == 0) {
                            user.syncUpdate();
                            UserDao.updateSync(this.service.getApplicationContext(), user.getUserId(), user.getSync());
                        }
                    }
                    catch(Exception exception){
                        exception.printStackTrace();
                    }
                }
            }
            // Professions use an if/continue chain, so each record is handled by at most one
            // branch, with new taking precedence over updated and updated over deleted.
            Iterator professionIterator = ProfessionDao.getSyncedProfessions(this.service.getApplicationContext(), this.service.userId).iterator();
            while(professionIterator.hasNext()) {
                Profession profession = (Profession)professionIterator.next();
                if(profession.isNewCreated()) {
                    try {
                        UserInfoResponse response = new UserInfoResponse();
                        RequestParams params = new RequestParams();
                        params.put("userId", profession.getUserId());
                        params.put("id", profession.getProfessionId());
                        params.put("company", profession.getCompany());
                        params.put("title", profession.getTitle());
                        params.put("work_desc", profession.getWorkDesc());
                        params.put("department", profession.getDepartment());
                        params.put("start_time", UiUtil.formatDateDashed(profession.getStartTimeStr()));
                        params.put("end_time", UiUtil.formatDateDashed(profession.getEndTimeStr()));
                        UserInfoResponse result = ApiClient.post("http://api.campus.example/profile/addUserCompany", params, response);
                        if(UserInfoResponse.isSuccess(result)) {
                            // The old id is kept so the DAO can find the stored row and re-key it
                            // with the id the server returned.
                            String oldProfessionId = profession.getProfessionId();
                            profession.setProfessionId(result.getInfo().getId());
                            profession.syncNew();
                            ProfessionDao.updateProfessionForId(this.service.getApplicationContext(), profession, oldProfessionId);
                        }
                    }
                    catch(Exception exception) {
                        exception.printStackTrace();
                    }
                    continue;
                }
                if(profession.isUpdated()) {
                    try {
                        UserInfoResponse response = new UserInfoResponse();
                        RequestParams params = new RequestParams();
                        params.put("userId", profession.getUserId());
                        params.put("id", profession.getProfessionId());
                        params.put("company", profession.getCompany());
                        params.put("title", profession.getTitle());
                        params.put("department", profession.getDepartment());
                        params.put("work_desc", profession.getWorkDesc());
                        params.put("start_time", UiUtil.formatDateDashed(profession.getStartTimeStr()));
                        params.put("end_time", UiUtil.formatDateDashed(profession.getEndTimeStr()));
                        UserInfoResponse result = ApiClient.post("http://api.campus.example/profile/updateUserCompany", params, response);
                        if(UserInfoResponse.isSuccess(result)) {
                            profession.syncUpdate();
                            ProfessionDao.updateProfession(this.service.getApplicationContext(), profession);
                        }
                    }
                    catch(Exception exception) {
                        exception.printStackTrace();
                    }
                    continue;
                }
                // Records that are neither new, updated nor deleted are skipped.
                if(!profession.isDeleted()) {
                    continue;
                }
                try {
                    UserInfoResponse response = new UserInfoResponse();
                    RequestParams params = new RequestParams();
                    params.put("userId", profession.getUserId());
                    params.put("id", profession.getProfessionId());
                    UserInfoResponse result = ApiClient.post("http://api.campus.example/profile/deleteUserCompany", params, response);
                    if(UserInfoResponse.isSuccess(result)) {
                        profession.syncDelete();
                        // After the server confirms, the row is removed locally, keyed by the
                        // service's user id and the profession id.
                        ProfessionDao.deleteProfessionById(this.service.getApplicationContext(), this.service.userId, profession.getProfessionId());
                    }
                }
                catch(Exception exception) {
                    exception.printStackTrace();
                }
            }
            // Educations follow the same new, updated, deleted precedence as professions, each
            // branch ending with continue.
            for(Iterator educationIterator = EducationDao.queryUnsyncedEducations(this.service.getApplicationContext(), this.service.userId).iterator(); educationIterator.hasNext();) {
                Education education = (Education)educationIterator.next();
                if(education.isNewCreated()) {
                    try {
                        UserInfoResponse response = new UserInfoResponse();
                        RequestParams params = new RequestParams();
                        // Unlike the update request, the create request sends no id parameter.
                        params.put("userId", education.getUserId());
                        params.put("school", education.getSchool());
                        params.put("schoolId", education.getSchoolId());
                        params.put("major", education.getMajor());
                        params.put("college", education.getCollege());
                        params.put("degree", education.getDegree());
                        params.put("other_desc", education.getOtherDesc());
                        params.put("start_time", UiUtil.formatDateDashed(education.getStartTime()));
                        params.put("end_time", UiUtil.formatDateDashed(education.getEndTime()));
                        UserInfoResponse result = ApiClient.post("http://api.campus.example/profile/addUserSchool", params, response);
                        if(UserInfoResponse.isSuccess(result)) {
                            education.syncNew();
                            // The old id is read before setId so updateEducationById can still
                            // locate the stored row, as with professions.
                            String oldSchoolId = education.getId();
                            education.setId(result.getInfo().getId());
                            EducationDao.updateEducationById(this.service.getApplicationContext(), education, oldSchoolId);
                        }
                    }
                    catch(Exception exception) {
                        exception.printStackTrace();
                    }
                    continue;
                }
                if(education.isUpdated()) {
                    try {
                        UserInfoResponse response = new UserInfoResponse();
                        RequestParams params = new RequestParams();
                        params.put("userId", education.getUserId());
                        params.put("id", education.getId());
                        params.put("school", education.getSchool());
                        params.put("schoolId", education.getSchoolId());
                        params.put("major", education.getMajor());
                        params.put("college", education.getCollege());
                        params.put("degree", education.getDegree());
                        params.put("other_desc", education.getOtherDesc());
                        params.put("start_time", UiUtil.formatDateDashed(education.getStartTime()));
                        params.put("end_time", UiUtil.formatDateDashed(education.getEndTime()));
                        UserInfoResponse result = ApiClient.post("http://api.campus.example/profile/updateUserSchool", params, response);
                        if(UserInfoResponse.isSuccess(result)) {
                            education.syncUpdate();
                            EducationDao.updateEducation(this.service.getApplicationContext(), education);
                        }
                    }
                    catch(Exception exception){
                        exception.printStackTrace();
                    }
                    continue;
                }
                if(education.isDeleted()) {
                    try {
                        UserInfoResponse response = new UserInfoResponse();
                        RequestParams params = new RequestParams();
                        params.put("userId", education.getUserId());
                        params.put("id", education.getId());
                        // The delete is sent through ApiClient.get, whereas every other request in
                        // this loop uses post.
                        UserInfoResponse result = ApiClient.get("http://api.campus.example/profile/deleteUserSchool", params, response);
                        if(UserInfoResponse.isSuccess(result)) {
                            education.syncDelete();
                            EducationDao.deleteEducation(this.service.getApplicationContext(), this.service.userId, education.getId());
                        }
                    }
                    catch(Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            // 每轮同步后等待一分钟, 或被start()提前唤醒
            synchronized(this.lock) {
                try {
                    // wait releases the lock while sleeping so start() can enter the same monitor
                    // and notify; a notify issued while the loop is still uploading finds no
                    // waiter and is not remembered for the next wait.
                    this.lock.wait(60000L);
                }
                catch(InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    // An interrupted wait goes straight back to the checks at the top of the loop.
                    continue;
                }
            }
        } while(true);
    }

    @Override
    public final void start() {
        // The thread state decides the action: NEW means first start, WAITING or TIMED_WAITING
        // means the loop is idle and can be woken, and any other state, such as RUNNABLE mid-round
        // or TERMINATED after a stop, makes this call do nothing.
        java.lang.Thread.State state = getState();
        if(state == java.lang.Thread.State.NEW) {
            // Cleared before the thread begins so run()'s first check does not exit at once, since
            // MessageService starts with the flag set.
            this.service.syncStopped = false;
            super.start();
            return;
        }
        if(state == java.lang.Thread.State.WAITING || state == java.lang.Thread.State.TIMED_WAITING) {
            synchronized(this.lock) {
                this.lock.notify();
            }
        }
    }

    /**
     * Monitor shared by run() and start(); its contents are never read.
     */
    private byte lock[];
    /**
     * Owning service, read each round for syncStopped, userId and the application context.
     */
    final MessageService service;
}
