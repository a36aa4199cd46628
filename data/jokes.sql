-- Source of src/main/assets/hindi_jokes_v9 (see the README for how it is built and encrypted).
CREATE TABLE Jokes (Id INTEGER PRIMARY KEY, Title TEXT, Jokes TEXT, Favourite INTEGER DEFAULT 0, RandomStatus INTEGER DEFAULT 0, JokesIndex INTEGER);
INSERT INTO Jokes (Id, Title, Jokes, JokesIndex) VALUES
(1, 'Teacher Student', 'Teacher: Homework kyon nahi kiya? Pappu: Sir, bijli chali gayi thi. Teacher: Din mein? Pappu: Din mein to main so raha tha.', 14),
(2, 'Teacher Student', 'Teacher: Sabse tez kya daudta hai? Pappu: Khabar, sir.', 13),
(3, 'Teacher Student', 'Teacher: Ek aur ek kitne hote hain? Pappu: Gyarah, sir. Aapne jodne ko kaha, maine jod diya.', 12),
(4, 'Teacher Student', 'Teacher: Roz der se kyon aate ho? Pappu: Sir, raaste mein board likha hai: dhire chalein, school aage hai.', 11),
(5, 'Pati Patni', 'Patni: Aaj khana bahar khayenge. Pati: Theek hai, thaali balcony mein le aata hoon.', 10),
(6, 'Pati Patni', 'Pati: Kitni der lagaogi taiyaar hone mein? Patni: Bas paanch minute. Pati: Yahi to tum ek ghante se keh rahi ho.', 9),
(7, 'Pati Patni', 'Pati: Aaj kya banaya hai? Patni: Wahi jo tumhe pasand hai. Pati: To chalo, hotel chalte hain.', 8),
(8, 'Doctor', 'Mareez: Doctor sahab, mujhe bhoolne ki bimari hai. Doctor: Kab se? Mareez: Kab se kya?', 7),
(9, 'Doctor', 'Doctor: Roz subah ek ghanta daudna. Mareez: Aur wapas kaun aayega, doctor sahab?', 6),
(10, 'Doctor', 'Mareez: Neend nahi aati. Doctor: Yeh goli har do ghante mein lena. Mareez: To sona kab hai?', 5),
(11, 'Dost', 'Raju: Tera kutta kaatta to nahi? Monu: Nahi. Kutta Raju ko kaat leta hai. Monu: Yeh mera kutta nahi hai.', 4),
(12, 'Dost', 'Chintu: Kal tere ghar aaunga. Pintu: Ghanti pair se bajana. Chintu: Kyon? Pintu: Haath mein mithai jo hogi.', 3),
(13, 'Dost', 'Golu: Yaar, tu hamesha khush kaise rehta hai? Bholu: Main sawaal hi nahi poochta.', 2),
(14, 'Dost', 'Ramu: Mera phone paani mein gir gaya. Shamu: Phir? Ramu: Ab woh sirf tairne wale gaane bajata hai.', 1);
