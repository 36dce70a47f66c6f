/*
 * Integration tests that send requests through MockMvc with Basic credentials for the stored
 * employees admin, ivanov and petrov. Each test checks status codes and bodies. Because the class
 * is @Transactional, each test's database changes are rolled back, so the block toggle and
 * recorded visits never carry into another test.
 */
package com.example.nto;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class EmployeeControllerTest {

    /**
     * Kept as strings because they are sent as raw request bodies. The 19-digit value still fits
     * in a long, which the visit test needs when it parses it.
     */
    private static final String IVANOV_CODE = "1234567890123456789";
    private static final String PETROV_CODE = "987654321098765432";

    @Autowired
    private MockMvc mockMvc;

    /**
     * The body is a bare JSON number, not an object. The path login may differ from the
     * authenticated user, which lets tests check that one user cannot open the door as another.
     */
    private ResultActions open(String user, String password, String login, String code) throws Exception {
        return mockMvc.perform(patch("/api/" + login + "/open").with(httpBasic(user, password))
                .contentType(MediaType.APPLICATION_JSON).content(code));
    }

    @Test
    void authenticateChecksLoginAndPassword() throws Exception {
        mockMvc.perform(get("/api/auth").with(httpBasic("admin", "admin123")))
                .andExpect(status().isOk()).andExpect(content().string("Authenticated successfully"));
        // A wrong password and an unknown login get the same body, so the response does not show
        // which one failed.
        mockMvc.perform(get("/api/auth").with(httpBasic("admin", "wrong")))
                .andExpect(status().isUnauthorized()).andExpect(content().string("Invalid login or password"));
        mockMvc.perform(get("/api/auth").with(httpBasic("nobody", "admin123")))
                .andExpect(status().isUnauthorized()).andExpect(content().string("Invalid login or password"));
    }

    @Test
    void infoShowsOwnRecordOrAnyToAdmin() throws Exception {
        mockMvc.perform(get("/api/ivanov/info").with(httpBasic("ivanov", "ivanov123")))
                .andExpect(status().isOk()).andExpect(jsonPath("$.login").value("ivanov"));
        // An admin may read another employee's record, whereas the next test refuses the same kind
        // of request to ivanov.
        mockMvc.perform(get("/api/petrov/info").with(httpBasic("admin", "admin123")))
                .andExpect(status().isOk()).andExpect(jsonPath("$.login").value("petrov"));
    }

    @Test
    void infoRefusesOthersUnknownAndAnonymous() throws Exception {
        mockMvc.perform(get("/api/admin/info").with(httpBasic("ivanov", "ivanov123")))
                .andExpect(status().isForbidden()).andExpect(content().string("Access denied"));
        // The admin passes the access check, so an unknown login gets 404 instead of 403.
        mockMvc.perform(get("/api/ghost/info").with(httpBasic("admin", "admin123")))
                .andExpect(status().isNotFound()).andExpect(content().string("User not found"));
        // /api/ivanov/info is not excluded from the filter chain, so a missing header or a bad
        // password is rejected with 401 before any controller runs.
        mockMvc.perform(get("/api/ivanov/info")).andExpect(status().isUnauthorized());
        mockMvc.perform(get("/api/ivanov/info").with(httpBasic("ivanov", "wrong"))).andExpect(status().isUnauthorized());
    }

    @Test
    void workersAreListedToAdminOnly() throws Exception {
        mockMvc.perform(get("/api/workers").with(httpBasic("admin", "admin123")))
                .andExpect(status().isOk()).andExpect(jsonPath("$", hasSize(3)));
        mockMvc.perform(get("/api/workers").with(httpBasic("ivanov", "ivanov123"))).andExpect(status().isForbidden());
    }

    @Test
    void blockTogglesStatusAndLocksOut() throws Exception {
        // Block is a toggle: this first call moves petrov from "works" to "blocked".
        mockMvc.perform(patch("/api/petrov/block").with(httpBasic("admin", "admin123")))
                .andExpect(status().isOk()).andExpect(content().string("User petrov status changed"));
        mockMvc.perform(get("/api/petrov/info").with(httpBasic("admin", "admin123")))
                .andExpect(jsonPath("$.status").value("blocked"));
        // A blocked user is refused by /api/auth with 401. The door call below still passes Basic
        // authentication, because the lookup ignores status, and is refused with 403 instead.
        mockMvc.perform(get("/api/auth").with(httpBasic("petrov", "petrov123"))).andExpect(status().isUnauthorized());
        open("petrov", "petrov123", "petrov", PETROV_CODE)
                .andExpect(status().isForbidden()).andExpect(content().string("Access denied"));

        // A second call flips the status back to "works".
        mockMvc.perform(patch("/api/petrov/block").with(httpBasic("admin", "admin123"))).andExpect(status().isOk());
        mockMvc.perform(get("/api/petrov/info").with(httpBasic("admin", "admin123")))
                .andExpect(jsonPath("$.status").value("works"));
        // Only the admin may toggle; other users get 403.
        mockMvc.perform(patch("/api/petrov/block").with(httpBasic("ivanov", "ivanov123"))).andExpect(status().isForbidden());
    }

    @Test
    void openDoorWithCodeRecordsTheVisit() throws Exception {
        open("ivanov", "ivanov123", "ivanov", IVANOV_CODE)
                .andExpect(status().isOk()).andExpect(content().string("Door opened"));
        mockMvc.perform(get("/api/ivanov/info").with(httpBasic("ivanov", "ivanov123")))
                .andExpect(jsonPath("$.lastEntryCode").value(Long.parseLong(IVANOV_CODE)))
                .andExpect(jsonPath("$.entryMethod").value("QR"))
                .andExpect(jsonPath("$.lastVisit").isNotEmpty());
    }

    @Test
    void openDoorRefusesUnknownCodeOthersCodeAndOthersLogin() throws Exception {
        // The code 42 matches no employee.
        open("ivanov", "ivanov123", "ivanov", "42")
                .andExpect(status().isForbidden()).andExpect(content().string("Access denied"));
        // The code belongs to petrov, so ivanov cannot use it even on his own path.
        open("ivanov", "ivanov123", "ivanov", PETROV_CODE).andExpect(status().isForbidden());
        // The path names another employee, which is refused even when that employee's own code is
        // sent.
        open("ivanov", "ivanov123", "petrov", PETROV_CODE).andExpect(status().isForbidden());
        // None of the three refused attempts may record a visit, so the code field must still be
        // empty.
        mockMvc.perform(get("/api/ivanov/info").with(httpBasic("ivanov", "ivanov123")))
                .andExpect(jsonPath("$.lastEntryCode").isEmpty());
    }
}
